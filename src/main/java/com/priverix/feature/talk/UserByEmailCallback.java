/*
 * Processes the server reply to a user_by_email lookup. When the reply holds a user, that user id
 * is saved on the address book entry, the talk is opened and the link is reported through
 * updateFriendEntry. When it holds only an entry, the address already belongs to a linked user, so
 * a toast is shown and the talk with that linked user is opened. The completion runnable runs
 * after any reply that does not throw, failed ones included.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UserByEmailCallback extends ApiRequest {
    final TalkRoomLauncher launcher;
    final Context appContext;
    final String entryId;
    final String email;
    final Activity activity;
    final Runnable onComplete;

    UserByEmailCallback(TalkRoomLauncher launcher,Context context, Context appContext, String entryId, String email,
            Activity activity, Runnable runnable) {
        super(context);
        this.launcher = launcher;
        this.appContext = appContext;
        this.entryId = entryId;
        this.email = email;
        this.activity = activity;
        this.onComplete = runnable;
    }

    @Override
    public void process(Map map) {
        if (ApiClient.isStatusOk(map)) {
            try {
                if (map.get("user") != null) {
                    // Object values arrive as strings with an OBJECT: prefix, which is removed
                    // before parsing; e.g. "OBJECT:{\"user_id\":\"7\"}" yields user id 7.
                    JSONObject object = new JSONObject(((String) map
                            .get("user")).replaceFirst("OBJECT:", ""));
                    String userId = object.getString("user_id");
                    // The local entry is saved with the new user id before the talk starts, so
                    // later openTalkByEntry lookups for this entry find the user directly.
                    Map entry = ContactStore.findByEntryId(appContext, entryId);
                    entry.put("user_id", userId);
                    entry.put("primary_email", email);
                    ContactStore.insertUser(appContext, entry);

                    Intent intent = new Intent(appContext, TalkActivity.class);
                    String roomId = CommonUtils.makeRoomKey(UserPrefs.getUserId(appContext), userId);
                    intent.putExtra("talk_room_id", roomId);
                    intent.putExtra("is_from_other_appli_intent", AppStateHolder.getInstance().hasShareContent());
                    activity.startActivity(intent);

                    launcher.updateFriendEntry(activity, entryId, userId);
                } else {
                    JSONObject object = new JSONObject(((String) map
                            .get("entry")).replaceFirst("OBJECT:", ""));
                    String userId = object
                            .getString("linked_user_id");

                    UiHelper.showToast(appContext
                            .getString(R.string.talk_by_email_already_use_email));

                    Intent intent = new Intent(appContext, TalkActivity.class);
                    String roomId = CommonUtils.makeRoomKey(UserPrefs.getUserId(appContext), userId);
                    intent.putExtra("talk_room_id", roomId);
                    intent.putExtra("is_from_other_appli_intent", AppStateHolder.getInstance().hasShareContent());
                    activity.startActivity(intent);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // Also reached when the status is not OK, so the email screen's click guard is released on
        // failure too.
        onComplete.run();
    }
}
