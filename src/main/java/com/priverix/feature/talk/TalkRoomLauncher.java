/*
 * Singleton that starts one-to-one talks from address book entries. openTalkByEntry uses a locally
 * linked user id when one exists. Otherwise searchUserByEmail asks the server, and
 * UserByEmailCallback opens the talk and calls updateFriendEntry. updateFriendEntry sends the
 * entry's link back to the server, and UserLinkCallback handles that reply. Room ids come from
 * CommonUtils.makeRoomKey over the own and partner user ids.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.UserContract;
import com.priverix.system.api.ApiClient;

public class TalkRoomLauncher {
    private static final TalkRoomLauncher INSTANCE = new TalkRoomLauncher();

    public static TalkRoomLauncher getInstance() {
        return INSTANCE;
    }

    private TalkRoomLauncher() {
    }

    /**
     * Returns true only when a talk was started. It returns false when no user row has this entry
     * id or when the row's user_id is null. The finally block closes the cursor on every path.
     */
    public boolean openTalkByEntry(Activity activity, String id) {
        Context context = activity.getApplicationContext();
        Cursor cursor = context.getContentResolver().query(
                UserContract.userUri, null, "entry_id"
                        + "=?",
                        new String[] { id }, null);
        try {
            if (cursor.moveToFirst()) {
                String userId = cursor.getString(cursor
                        .getColumnIndex("user_id"));
                if (userId == null) {
                    return false;
                }
                Intent intent = new Intent(context, TalkActivity.class);
                String roomId = CommonUtils.makeRoomKey(UserPrefs.getUserId(context), userId);
                intent.putExtra("talk_room_id", roomId);
                intent.putExtra("is_from_other_appli_intent", AppStateHolder.getInstance().hasShareContent());
                activity.startActivity(intent);
            } else {
                return false;
            }
        } finally {
            cursor.close();
        }
        return true;
    }

    /**
     * The request carries the entry id so the reply handler can update that entry. The runnable is
     * run by UserByEmailCallback once the reply has been handled.
     */
    public void searchUserByEmail(Activity activity, String id, String email,
            Runnable runnable) {
        Context context = activity.getApplicationContext();
        Hashtable hash = new Hashtable();
        hash.put("type", "user_by_email");
        hash.put("request_id", CommonUtils.generateDeviceToken(context));
        hash.put("email", email);
        hash.put("entry_id", id);
        ApiClient.getInstance(context).sendWithCredentials(hash,
                new UserByEmailCallback(this,context, context, id, email, activity, runnable));
    }

    /**
     * Builds a friendlist_update request with one entry that links address book entry uid to
     * userId, copying names and emails from the local store. emails and tels are stored as
     * comma-separated strings; e.g. "p,q" becomes the two-element JSON array ["p","q"].
     */
    final void updateFriendEntry(Activity activity, String uid, String userId) {
        Context context = activity.getApplicationContext();
        try {
            Map entry = ContactStore.findByEntryId(context, uid);

            Map params = new HashMap();
            params.put("type", "friendlist_update");
            params.put("request_id", CommonUtils.generateDeviceToken(context));

            JSONArray entries = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("entry_id", "" + uid);
            object.put("linked_user_id", userId);
            object.put("primary_email", entry.get("primary_email"));
            object.put("family_name", entry.get("entry_family_name"));
            object.put("first_name", entry.get("entry_first_name"));
            object.put("family_kana", entry.get("entry_family_kana"));
            object.put("first_kana", entry.get("entry_first_kana"));
            String[] mails = ((String) entry.get("emails"))
                    .split(",");
            object.put("emails",
                    new JSONArray(Arrays.asList(mails)));
            String[] tels = ((String) entry.get("tels"))
                    .split(",");
            object.put("tels",
                    new JSONArray(Arrays.asList(tels)));
            entries.put(object);
            // The array is sent as a string with an ARRAY: prefix rather than as a JSON value.
            params.put("entries", "ARRAY:" + entries);
            ApiClient.getInstance(context)
                    .sendWithCredentials(params, new UserLinkCallback(this,context, context, userId, activity));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
