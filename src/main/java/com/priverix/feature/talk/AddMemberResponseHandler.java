/*
 * Handles the server reply to an add-member request and dismisses the progress dialog first in
 * every case. On success it appends the new user id to the room's stored comma-separated member
 * list, flags the group settings screen to finish and closes this screen. Otherwise it shows the
 * raw reply as a toast.
 */
package com.priverix.feature.talk;

import android.content.ContentValues;

import java.util.Hashtable;
import java.util.Map;

import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

class AddMemberResponseHandler extends HashtableCallback {
    final AddMemberActivity activity;
    final String userId;

    AddMemberResponseHandler(AddMemberActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onResult(Hashtable hash) {
        activity.loadingDialog.dismissProgress();

        if (ApiClient.isStatusOk((Map) hash)) {
            // Reads from the activity's room cursor, so that cursor must already be positioned on
            // this room's row; e.g. a stored "u1,u2" plus new user "u3" is written back as
            // "u1,u2,u3".
            String userIds = activity.roomCursor.getString(activity.roomCursor
                    .getColumnIndex("user_ids")) + "," + userId;
            ContentValues values = new ContentValues();
            values.put("user_ids", userIds);
            activity.getContentResolver().update(TalkRoomContract.talkUri,
                    values, "talk_room_id"
                    + " = ? ",
                    new String[] { activity.roomId });

            activity.finishGroupConfigOnExit = true;
            activity.finish();
        } else {
            UiHelper.showToast(hash.toString());
        }
    }
}
