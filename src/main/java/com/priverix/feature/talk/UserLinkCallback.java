/*
 * Handles the reply to the friendlist_update request sent by updateFriendEntry. A talk is opened
 * only for a successful reply whose type is user_by_email. The room key is built from the own user
 * id and talkRoomId, which updateFriendEntry fills with the linked user's id.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

class UserLinkCallback extends ApiRequest {
    final TalkRoomLauncher launcher;
    final Context appContext;
    final String talkRoomId;
    final Activity activity;

    UserLinkCallback(TalkRoomLauncher launcher,Context context, Context appContext, String talkRoomId,
            Activity activity) {
        super(context);
        this.launcher = launcher;
        this.appContext = appContext;
        this.talkRoomId = talkRoomId;
        this.activity = activity;
    }

    @Override
    public void process(Map map) {
        if (ApiClient.isStatusOk(map)
                && "user_by_email".equals(map.get("type"))) {
            Intent intent = new Intent(appContext, TalkActivity.class);
            String roomId = CommonUtils.makeRoomKey(UserPrefs.getUserId(appContext), talkRoomId);
            intent.putExtra("talk_room_id", roomId);
            activity.startActivity(intent);
        }
    }
}
