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
        // Mode 3 is paired with the second toggle. The checked toggle is locked against tapping,
        // and the others are cleared and re-enabled.
        if (isChecked) {
            activity.birthdayDisplayMode = 3;
            activity.birthdayShowToggle1.setChecked(false);
            activity.birthdayShowToggle1.setClickable(true);
            activity.birthdayShowToggle2.setChecked(true);
            activity.birthdayShowToggle2.setClickable(false);
            activity.birthdayShowToggle3.setChecked(false);
            activity.birthdayShowToggle3.setClickable(true);
        }
    }

}
