/*
 * Check handler for the month-and-day birthday toggle: when checked, it sets display mode 3,
 * checks and locks that toggle and frees the other two.
 */
package com.priverix.feature.profile;

import android.widget.CompoundButton;

/**
 * 公開範囲3の選択
 * 二つ目のToggleButtonのみを選択状態にする
 */
class PrivacyThreeListener implements CompoundButton.OnCheckedChangeListener{

    final ProfileEditActivity activity;

    PrivacyThreeListener(final ProfileEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check is acted on, so the unchecks this method triggers on the other toggles
        // return at once.
        if (isChecked) {
            activity.birthdayDisplayMode = 3;
            activity.birthdayShowAllToggle.setChecked(false);
            activity.birthdayShowAllToggle.setClickable(true);
            activity.birthdayMonthDayToggle.setChecked(true);
            activity.birthdayMonthDayToggle.setClickable(false);
            activity.birthdayHideToggle.setChecked(false);
            activity.birthdayHideToggle.setClickable(true);
        }
    }

}
