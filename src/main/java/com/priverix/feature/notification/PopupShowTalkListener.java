/*
 * Opens the current item's talk room through openTalkRoom, which also clears the popup list and
 * finishes the popup.
 */
package com.priverix.feature.notification;

import android.view.View;

class PopupShowTalkListener implements View.OnClickListener {
    final PopupNotificationActivity activity;

    PopupShowTalkListener(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTalkRoom();
    }
}
