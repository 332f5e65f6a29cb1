/*
 * Check handler for the first birthday toggle: when checked, it sets display mode 1 and makes the
 * three toggles behave like a radio group.
 */
package com.priverix.feature.profile;

import android.widget.CompoundButton;

/**
 * 公開範囲1の選択
 * 一つ目のToggleButtonのみを選択状態にする
 */
class PrivacyOneListener implements CompoundButton.OnCheckedChangeListener{

    final ProfileEditActivity activity;

    PrivacyOneListener(final ProfileEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events, including those fired by the setChecked(false) calls below, are
        // ignored; making the checked toggle non-clickable keeps one toggle always selected.
        if (isChecked) {
            activity.birthdayDisplayMode = 1;
            activity.birthdayShowAllToggle.setChecked(true);
            activity.birthdayShowAllToggle.setClickable(false);
            activity.birthdayMonthDayToggle.setChecked(false);
            activity.birthdayMonthDayToggle.setClickable(true);
            activity.birthdayHideToggle.setChecked(false);
            activity.birthdayHideToggle.setClickable(true);
        }
    }
}
