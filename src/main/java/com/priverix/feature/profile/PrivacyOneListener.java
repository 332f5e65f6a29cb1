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
        // Unchecking is ignored. The checked toggle is made unclickable so a tap cannot clear it,
        // which keeps exactly one selected. The listeners of the other toggles receive false and
        // do nothing.
        if (isChecked) {
            activity.birthdayDisplayMode = 1;
            activity.birthdayShowToggle1.setChecked(true);
            activity.birthdayShowToggle1.setClickable(false);
            activity.birthdayShowToggle2.setChecked(false);
            activity.birthdayShowToggle2.setClickable(true);
            activity.birthdayShowToggle3.setChecked(false);
            activity.birthdayShowToggle3.setClickable(true);
        }
    }
}
