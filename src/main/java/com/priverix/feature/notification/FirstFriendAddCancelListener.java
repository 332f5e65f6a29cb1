/*
 * Closes the first-friend dialog only. The shown flag was already set when it started, so it won't
 * reappear.
 */
package com.priverix.feature.notification;

import android.view.View;

class FirstFriendAddCancelListener implements View.OnClickListener {
    final FirstFriendAddActivity activity;

    FirstFriendAddCancelListener(FirstFriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
