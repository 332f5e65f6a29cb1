/*
 * Dismisses the popup through goHome, which may go to the home screen and also clears the reply
 * draft.
 */
package com.priverix.feature.notification;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

    final PopupNotificationActivity activity;

    PopupCloseListener(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goHome();
    }
}
