/*
 * Handles the response to a feed fetch by parsing the returned activity array, storing each
 * activity through FeedSyncManager and handing the whole batch back for notification. When the
 * batch is not empty and the new-feed flag was off, it also sets the flag and sends a broadcast.
 * On success and on a failed status alike, it schedules a FeedRetryTask one second later on a
 * Handler. That task clears the manager's syncing flag and reads owner, context and count from
 * this object to decide on a further fetch.
 */
package com.priverix.feature.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedFetchCallback extends ApiRequest {
    final FeedSyncManager owner;
    final Context context;
    final int count;

    FeedFetchCallback(FeedSyncManager owner, Context baseContext, Context context, int count) {
        super(baseContext);
        this.owner = owner;
        this.context = context;
        this.count = count;
    }

    @Override
    public void process(Map params) {
        if (ApiClient.isStatusOk(params)) {
            try {
                // The result string carries an "ARRAY:" prefix that must be removed before it
                // parses as a JSON array; only the first occurrence is stripped.
                JSONArray result = new JSONArray(((String) params.get("result")).replaceFirst("ARRAY:", ""));

                if (result.length() == 0) {
                    // An empty page caps queued refreshes at one; for example, 3 pending become 1
                    // and 0 stays 0.
                    owner.pendingRefreshCount = Math.min(owner.pendingRefreshCount, 1);
                }

                List<JSONObject> activities = new ArrayList<JSONObject>();
                // This local count shadows the field; the field, the requested page size, is what
                // FeedRetryTask compares against.
                int count = result.length();
                for (int i = 0; i < count; i++) {
                    JSONObject data = result.getJSONObject(i);
                    if (owner.saveActivity(context, data)) {
                        // the insert result is not used
                    }
                    activities.add(data);
                }

                // Notifications run only after every insert, over the same list, which
                // saveActivities sorts in place by activity id.
                owner.saveActivities(context, activities);

                // new Handler() binds to the calling thread's Looper, so process must run on a
                // thread that has one.
                Handler handler = new Handler();
                // The raw result is passed so the task can compare its length with the requested
                // count.
                handler.postDelayed(new FeedRetryTask(this, result), 1000);

                if (result.length() > 0) {
                    // The broadcast goes out only when the flag turns from false to true, so later
                    // pages send no duplicate ACTION_FEED_CHANGED intents.
                    if (!AppConfigPrefs.hasNewFeed(context)) {
                        AppConfigPrefs.setHasNewFeed(context, true);
                        context.sendBroadcast(new Intent(FeedSyncManager.ACTION_FEED_CHANGED));
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            // A failed request still schedules FeedRetryTask so the syncing flag is cleared.
            new Handler().postDelayed(new FeedRetryTask(this, new JSONArray()), 1000);
        }
    }
}
