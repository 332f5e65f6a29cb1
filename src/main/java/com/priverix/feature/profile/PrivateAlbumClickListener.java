/*
 * Tap handler that opens the private album screen with request code 3, guarded by the activity's
 * tap lock.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.view.View;

import com.priverix.data.prefs.AppConfigPrefs;

/**
 * 個人のプライベートアルバムをタップした時の処理
 */
class PrivateAlbumClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    PrivateAlbumClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.acquireTap()) {
            // A value of -1 means no pending date; otherwise the date is stored in preferences and
            // the highlight is hidden before the screen opens.
            if (activity.lastPrivateDate != -1 ){
                AppConfigPrefs.setLastPrivateAlbumDate(activity.self, activity.lastPrivateDate);
                activity.privateAlbumHighlight.setVisibility(View.GONE);
            }
            activity.startActivityForResult(new Intent(activity.self,
                    ProfilePrivateAlbumActivity.class), 3);
        }
    }
}
