/*
 * Handles the server reply to a member removal. It always dismisses the progress first. On an OK
 * status it rewrites the room's stored user_ids without the checked members, disables the kick
 * button and leaves edit mode. Otherwise it shows the raw reply as a toast.
 */
package com.priverix.feature.talk;

import android.content.ContentValues;

import app.util.CollectionUtils;

import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.ArrayList;
import java.util.Hashtable;

class UserIdsUpdateCallback extends HashtableCallback {
  final TalkMemberListActivity activity;
  final UiHelper progress;

  UserIdsUpdateCallback(TalkMemberListActivity talkMemberListActivity, UiHelper uiHelper) {
    activity = talkMemberListActivity;
    progress = uiHelper;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onResult(Hashtable hashtable) {
    progress.dismissProgress();
    if (ApiClient.isStatusOk(hashtable)) {
      // Keep only the members that were not selected for removal
      ArrayList userIds = new ArrayList();
      for (String userId : activity.userIds) {
        if (!activity.memberAdapter.getCheckedIds()
          .contains(userId)) {
          userIds.add(userId);
        }
      }
      ContentValues contentValues = new ContentValues();
      // The remaining ids are stored comma-joined. For example, members a, b and c with b checked
      // are stored as "a,c".
      contentValues.put("user_ids", CollectionUtils.join(userIds, ","));
      // Only the talk room row whose talk_room_id equals the activity's roomId is rewritten.
      activity.getContentResolver().update(TalkRoomContract.talkUri, contentValues, "talk_room_id = ? ",
        new String[]{activity.roomId});
      // The kick button is disabled and edit mode is turned off only after the stored member list
      // has been updated.
      activity.kickButton.setEnabled(false);
      activity.setEditMode(false);
    } else {
      UiHelper.showToast(hashtable.toString());
    }
  }
}
