/*
 * Check handler for the hide-birthday toggle: when checked, it sets display mode 2, checks and
 * locks that toggle and frees the other two.
 */
package com.priverix.feature.profile;

import android.widget.CompoundButton;

/**
 * 公開範囲2の選択
 * 三つ目のToggleButtonのみを選択状態にする
 */
class PrivacyTwoListener implements CompoundButton.OnCheckedChangeListener{

    final ProfileEditActivity activity;

    PrivacyTwoListener(final ProfileEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mode numbers don't follow toggle order: 1 is show-all, 3 is month-and-day and 2 is this
        // hide toggle.
        if (isChecked) {
            activity.birthdayDisplayMode = 2;
            activity.birthdayShowAllToggle.setChecked(false);
            activity.birthdayShowAllToggle.setClickable(true);
            activity.birthdayMonthDayToggle.setChecked(false);
            activity.birthdayMonthDayToggle.setClickable(true);
            activity.birthdayHideToggle.setChecked(true);
            activity.birthdayHideToggle.setClickable(false);
        }
    }

}
