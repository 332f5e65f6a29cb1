package com.priverix.feature.talk;

import android.widget.CompoundButton;

class GroupCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final TalkGroupConfigActivity activity;

	GroupCheckedChangeListener(TalkGroupConfigActivity talkGroupConfigActivity) {

		activity = talkGroupConfigActivity;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		activity.notificationToggle.showProgress();
		TalkRoomHelper helper = new TalkRoomHelper(activity.getApplicationContext());

		// Saves the push setting for this room; only switching it off shows the first-change
		// notice below.
		helper.setPushNotificationEnable(activity.roomId, isChecked);

		if (!isChecked) {

			TalkFirstChangeNotice.showFirstChangeNotice(activity);

		}
	}
}
