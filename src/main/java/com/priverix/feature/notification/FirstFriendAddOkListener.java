/*
 * Opens the notification preference screen, then finishes the dialog so it is not left on the back
 * stack behind the settings.
 */
package com.priverix.feature.notification;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.setting.PreferenceActivityNotification;

class FirstFriendAddOkListener implements View.OnClickListener {
    final FirstFriendAddActivity activity;

    FirstFriendAddOkListener(FirstFriendAddActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(),
                PreferenceActivityNotification.class));
        activity.finish();
    }
}
