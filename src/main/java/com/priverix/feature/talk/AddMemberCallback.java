package com.priverix.feature.talk;

import android.content.ContentValues;
import android.content.Intent;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class AddMemberCallback extends HashtableCallback {

	final AddMemberActivity activity;
	final String userId;

	AddMemberCallback(AddMemberActivity addMemberActivity, String s) {

		activity = addMemberActivity;
		userId = s;

	}

	@Override
	public void onResult(Hashtable hashtable) {

		// The loading dialog closes on every result, success or not.
		activity.loadingDialog.dismissProgress();

		if (ApiClient.isStatusOk(hashtable)) {

			// トークをアップサートする
			ContentValues roomValues = new ContentValues();
			// The room id comes from the server response. The row is upserted as a type 2 room
			// visible in the list.
			roomValues.put("talk_room_id", (String) hashtable.get("room_id"));
			roomValues.put("user_ids", (new StringBuilder()).append(UserPrefs.getUserId(activity.context)).append(",")
										   .append(userId).toString());
			roomValues.put("room_type", "2");
			roomValues.put("visible_friend_permission", "1");
			activity.getContentResolver().insert(TalkRoomContract.upsertUri, roomValues);

			// The new room is opened only when starting from a 1:1 room; otherwise the activity
			// just finishes.
			if (activity.roomType.equals("1")) {

				Intent intent = new Intent(activity.context, TalkActivity.class);
				intent.putExtra("talk_room_id", (String) hashtable.get("room_id"));
				activity.startActivity(intent);

			}

			activity.finish();

		}
	}
}
