/*
 * Fills placeholders in an activity's text template with values from other fields of the same JSON
 * object.
 */
package com.priverix.feature.feed;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedTextFormatter {
    private static final FeedTextFormatter instance = new FeedTextFormatter();

    public static FeedTextFormatter getInstance() {
        return instance;
    }

    private FeedTextFormatter() {
    }

    public String format(JSONObject data) throws JSONException {
        String text = data.getString("text");

        // Each placeholder is replaced only when present, so its source field is needed only then;
        // a missing field throws JSONException.
        if (text.contains("%from_user%"))
            text = text.replace("%from_user%", data.getString("from_user_display_name"));

        if (text.contains("%target_user%"))
            text = text.replace("%target_user%", data.getString("target_user_display_name"));

        if (text.contains("%others_count%")) {
            // One is subtracted from the tagged count; for example, "3" gives 2, and a non-numeric
            // value throws NumberFormatException.
            int othersCount = Integer.parseInt(data.getString("target_tagged_count")) - 1;
            text = text.replaceAll("%others_count%", String.valueOf(othersCount));
        }

        return text;
    }
}
