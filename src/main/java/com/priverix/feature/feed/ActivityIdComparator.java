/*
 * Orders feed activity JSON objects by ascending numeric "activity_id"; FeedSyncManager uses it to
 * sort a fetched batch before posting notifications.
 */
package com.priverix.feature.feed;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

class ActivityIdComparator implements Comparator<JSONObject> {
    final FeedSyncManager owner;

    ActivityIdComparator(FeedSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(JSONObject json, JSONObject json2) {
        return compareActivityIds(json, json2);
    }

    public int compareActivityIds(JSONObject data1, JSONObject data2) {
        try {
            // Comparing as long makes 9 sort before 10, which a string comparison would not; a
            // missing or non-numeric id becomes an unchecked RuntimeException that aborts the
            // sort.
            return Long.valueOf(data1.getLong("activity_id")).compareTo(Long.valueOf(data2.getLong("activity_id")));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
