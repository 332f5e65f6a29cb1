/*
 * Handles the server reply to a talk room creation request from NewTalkActivity. On success it
 * stores the new room locally, opens it in TalkActivity and closes the new-talk screen.
 */
package com.priverix.feature.talk;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class CreateTalkRoomCallback extends HashtableCallback {

  /**
   * {@link NewTalkActivity}
   */
  final NewTalkActivity activity;

  /**
   * フレンドID.
   */
  final String friendId;

  /**
   * コンストラクタ.
   *
   * @param activity {@link NewTalkActivity}
   * @param handler ハンドラ
   * @param friendId フレンドID
   */
  CreateTalkRoomCallback(NewTalkActivity activity, Handler handler, String friendId) {
    super(handler);
    this.activity = activity;
    this.friendId = friendId;
  }

  @Override
  public void onResult(Hashtable results) {
    // These two steps run before the status check, so they also run on failure, where nothing else
    // changes.
    activity.responded = true;
    activity.loadingDialog.dismissProgress();
    if (ApiClient.isStatusOk(results)) {
      ContentValues values = new ContentValues();
      values.put("talk_room_id", (String) results.get("room_id"));
      // Members are written as "own id,friend id", for example "10,20".
      values.put("user_ids", UserPrefs.getUserId(activity.context) + "," + friendId);
      values.put("room_type", "2");
      values.put("visible_friend_permission", "1");
      activity.getContentResolver().insert(TalkRoomContract.upsertUri, values);
      // The room row is inserted before TalkActivity starts, so it is already stored when that
      // screen opens.
      Intent intent = new Intent(activity.context, TalkActivity.class);
      intent.putExtra("talk_room_id",
          (String) results.get("room_id"));
      activity.startActivity(intent);
      activity.finish();
    }
  }
}
