/*
 * Singleton that builds parameter maps for the feed API and sends them with credentials through
 * ApiClient, handing the response to the caller's ApiRequest. Each request carries a type name and
 * a request_id taken from CommonUtils.generateDeviceToken.
 */
package com.priverix.feature.feed;

import android.content.Context;
import android.text.TextUtils;

import com.priverix.common.util.CommonUtils;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedRequests {
    private static final FeedRequests INSTANCE = new FeedRequests();

    public static FeedRequests getInstance() {
        return INSTANCE;
    }

    private FeedRequests() {
    }

    public void fetchFeed(Context context, String fromFeedId, int count, ApiRequest apiRequest) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "activity_get_feed");
        params.put("request_id", CommonUtils.generateDeviceToken(context));
        // FeedSyncManager supplies the highest stored feed_id here, or "0" when the table has no
        // rows.
        params.put("since_id", fromFeedId);
        params.put("count", String.valueOf(count));

        ApiClient.getInstance(context).sendWithCredentials(params, apiRequest);
    }

    public void fetchRecentActivities(Context context, List<String> userIds, ApiRequest apiRequest) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "activity_get_recent_activities");
        params.put("request_id", CommonUtils.generateDeviceToken(context));
        // User ids are joined into a bracketed list with an "ARRAY:" prefix; for example, ids a
        // and b become ARRAY:[a,b].
        params.put("user_ids", "ARRAY:[" + TextUtils.join(",", userIds) + "]");

        ApiClient.getInstance(context).sendWithCredentials(params, apiRequest);
    }

    public void fetchRecentActivity(Context context, String userId, ApiRequest apiRequest) {
        // Wraps the single id in a one-element list so it goes through the batch request.
        List<String> userIds = new ArrayList<String>();
        userIds.add(userId);
        fetchRecentActivities(context, userIds, apiRequest);
    }
}
