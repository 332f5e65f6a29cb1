/*
 * Singleton that keeps the local feed table in step with the server and posts notifications for
 * new activities. fetchFeed asks for items newer than the highest stored feed_id.
 * FeedFetchCallback inserts each result, returns the batch for sorted notification and schedules
 * FeedRetryTask. That task clears syncing and then either fetches the next page or consumes a
 * pending refresh. The syncing and pendingRefreshCount fields are plain package fields that those
 * classes read and change directly.
 */
package com.priverix.feature.feed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.priverix.base.EntranceActivity;
import com.priverix.data.provider.FeedUris;
import com.priverix.feature.media.MediaDetailActivity;
import com.priverix.feature.notification.NotificationHelper;
import com.priverix.feature.profile.ProfileActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedSyncManager {
    private static final FeedSyncManager INSTANCE = new FeedSyncManager();
    /**
     * Broadcast action sent when the new-feed flag first turns on; it is prefixed with this
     * class's name.
     */
    public static final String ACTION_FEED_CHANGED = FeedSyncManager.class.getName() + ".action_has_new_feed_changed";

    /**
     * Set when a fetch is sent and cleared by FeedRetryTask one second after each response.
     */
    boolean syncing = false;
    /**
     * Counts fetch requests that arrived while one was running; FeedRetryTask spends one per extra
     * fetch, and an empty page caps the count at 1.
     */
    int pendingRefreshCount = 0;

    public static FeedSyncManager getInstance() {
        return INSTANCE;
    }

    private FeedSyncManager() {
    }

    /**
     * Any feed-change notice triggers the same 3-item fetch as refresh.
     */
    public void onFeedChanged(Context context, Map has_new_feed) {
        fetchFeed(context, 3);
    }

    public void refresh(final Context context) {
        fetchFeed(context, 3);
    }

    void fetchFeed(final Context context, final int count) {
        // While a fetch is running the request is recorded, not sent; for example, two refreshes
        // during one fetch leave pendingRefreshCount at 2.
        if (syncing) {
            pendingRefreshCount++;
            return;
        }
        syncing = true;
        // The same context serves as both the request's base context and the callback's context.
        FeedRequests.getInstance().fetchFeed(context, getLatestFeedId(context), count, new FeedFetchCallback(FeedSyncManager.this, context, context, count));
    }

    private String getLatestFeedId(Context context) {
        // Descending order with limit 1 returns only the row with the highest feed_id.
        Cursor feedCursor = context.getContentResolver().query(FeedUris.feedUri, null, null, null, "feed_id desc limit 1");
        try {
            // The loop returns on the first row; with no rows it falls through and "0" becomes the
            // since_id.
            while (feedCursor.moveToNext())
                return feedCursor.getString(feedCursor.getColumnIndex("feed_id"));
        } finally {
            // Runs even when the loop returns, so the cursor is closed on every path.
            feedCursor.close();
        }
        return "0";
    }

    /**
     * Maps an activity to a feed row, using activity_id as feed_id and keeping the whole JSON in
     * content. It returns whether the provider gave back a row Uri, and a missing key throws as
     * RuntimeException.
     */
    boolean saveActivity(Context context, JSONObject data) {
        try {
            ContentValues dest = new ContentValues();

            dest.put("feed_id", data.getString("activity_id"));
            dest.put("feed_type", data.getInt("activity_type"));
            dest.put("post_date", data.getLong("post_date"));
            dest.put("content", data.toString());

            return context.getContentResolver().insert(FeedUris.feedUri, dest) != null;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    void saveActivities(Context context, List<JSONObject> activities) {
        // Sorting in place by ascending activity id posts the notifications in id order.
        Collections.sort(activities, new ActivityIdComparator(this));
        for (JSONObject activity : activities)
            notifyActivity(context, activity);
    }

    private void notifyActivity(Context context, JSONObject data) {
        try {
            int activityType = data.getInt("activity_type");
            // Only types listed in FeedUris.activityTypes produce a notification; other types are
            // stored without one.
            if (containsType(FeedUris.activityTypes, activityType)) {
                String userId = data.getString("from_user_id");
                long createdAt = data.getLong("post_date");
                String text = FeedTextFormatter.getInstance().format(data);
                Intent intent = new Intent(context, EntranceActivity.class);
                // A random type makes each intent unequal under Intent.filterEquals, so intents
                // for different notifications never compare as the same.
                intent.setType(UUID.randomUUID().toString());
                Bundle bundle = new Bundle();

                // Types 0 and 7 open the sender's profile, and types 4 and 10 open media detail
                // for target_media_id; any other allowed type gets no next_class, only an empty
                // bundle.
                if (activityType == 0) {
                    intent.putExtra("next_class", ProfileActivity.class);
                    bundle.putString("user_id", userId);
                } else if (activityType == 4) {
                    intent.putExtra("next_class", MediaDetailActivity.class);
                    bundle.putString("media_id", data.getString("target_media_id"));
                } else if (activityType == 7) {
                    intent.putExtra("next_class", ProfileActivity.class);
                    bundle.putString("user_id", userId);
                } else if (activityType == 10) {
                    intent.putExtra("next_class", MediaDetailActivity.class);
                    bundle.putString("media_id", data.getString("target_media_id"));
                }

                intent.putExtra("next_bundle", bundle);

                // post_date is in seconds and is multiplied by 1000 to give milliseconds.
                NotificationHelper.notifyIfAllowed(context, text, createdAt * 1000, intent);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Linear search over the array; an empty array yields false.
     */
    private boolean containsType(int[] allowedTypes, int type) {
        boolean contains = false;
        for (int t : allowedTypes)
            if (t == type) {
                contains = true;
                break;
            }
        return contains;
    }
}
