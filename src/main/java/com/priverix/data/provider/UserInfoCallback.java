/*
 * Handles the reply to a get_user_infos request. On success each user object in the response is
 * stored through ContactStore, and its id leaves UserProvider.pendingUserIds.
 */
package com.priverix.data.provider;

import android.content.Context;

import java.util.Arrays;
import java.util.Map;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;

final class UserInfoCallback extends ApiRequest {
    final Context context;

    UserInfoCallback(Context baseContext, Context context) {
        super(baseContext);
        this.context = context;
    }


    @Override
    public void postOnMain(Map response) {
        process(response);
    }

    @Override
    public void process(Map response) {
        if (ApiClient.isStatusOk(response)) {
            String users = (String) response.get("users");
            // Only the first "ARRAY:" is stripped before the rest is parsed as a JSON array of
            // user strings.
            users = users.replaceFirst("ARRAY:", "");
            try {
                JSONArray usersJson_A = new JSONArray(users);
                int l = usersJson_A.length();
                for (int i = 0; i < l; i++) {
                    String user1 = usersJson_A.getString(i);
                    Map userMap = ApiClient.getInstance(context).parseJsonMap(user1);
                    ContactStore.insertUser(context, userMap);
                    UserProvider.pendingUserIds.remove(userMap.get("user_id"));
                }
            }
            catch (JSONException e) {
                // Malformed JSON is rethrown unchecked; ids from entries not yet reached stay
                // pending.
                throw new RuntimeException(e);
            }
        } else {
            // A failed fetch releases the ids it asked for, so a later requestUserInfo asks again.
            UserProvider.pendingUserIds.removeAll(Arrays.asList(((String) extras.get("user_ids")).split(",")));
        }
    }

}
