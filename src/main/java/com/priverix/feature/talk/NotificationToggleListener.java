/*
 * Turns push notifications for the current room on or off when the switch changes, showing
 * progress on the button while the setting is applied.
 */
package com.priverix.feature.talk;

import android.widget.CompoundButton;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TalkActivity activity;

    NotificationToggleListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(
            final CompoundButton compoundButton, final boolean isChecked) {
        activity.notificationButton.showProgress();
        TalkRoomHelper talkRoomHelper = new TalkRoomHelper(activity.getApplicationContext());
        // compoundButton.isChecked() and the isChecked parameter hold the same value here.
        talkRoomHelper.setPushNotificationEnable(activity.talkRoomId, compoundButton.isChecked());
        // Only switching notifications off shows the first-change notice.
        if (!isChecked) {
            TalkFirstChangeNotice.showFirstChangeNotice(activity);
        }
    }
}
