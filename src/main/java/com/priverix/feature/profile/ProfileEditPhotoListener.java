/*
 * Tap handler that opens the edit activity's image picker, passing 1 as the picker argument.
 */
package com.priverix.feature.profile;

import android.view.View;

/**
 * プロフィール写真選択時のアクション
 */
class ProfileEditPhotoListener implements View.OnClickListener {

    final ProfileEditActivity activity;

    ProfileEditPhotoListener(final ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imagePicker.showPicker(1);
    }
}
