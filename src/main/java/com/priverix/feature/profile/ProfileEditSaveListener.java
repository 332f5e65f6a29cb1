/*
 * Click listener bound to one ProfileEditActivity; it keeps no state of its own between taps.
 */
package com.priverix.feature.profile;

import android.view.View;

/**
 * プロフィール編集の保存時の処理
 */
class ProfileEditSaveListener implements View.OnClickListener {

    final ProfileEditActivity activity;

    ProfileEditSaveListener(final ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A save tap only calls ProfileEditActivity.saveProfile.
        activity.saveProfile();
    }
}
