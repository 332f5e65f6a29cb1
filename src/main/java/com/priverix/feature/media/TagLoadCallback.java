/*
 * Handles the response listing a media item's tags. The dialog is dismissed whatever the status.
 * On an OK status the tags string is parsed, stored on the activity and shown.
 */
package com.priverix.feature.media;

import android.app.Dialog;
import android.content.Context;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

class TagLoadCallback extends ApiRequest {
    final MediaEditTagActivity activity;
    final Dialog dialog;

    TagLoadCallback(MediaEditTagActivity activity, Context context, Dialog dialog) {
        super(context);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void process(Map items) {
        dialog.dismiss();
        if (ApiClient.isStatusOk(items)) {
            try {
                // The value starts with an "ARRAY:" prefix, and only its first occurrence is
                // removed, so "ARRAY:[...]" becomes "[...]". Malformed JSON is rethrown unchecked
                // instead of being ignored.
                JSONArray json = new JSONArray(((String) items.get("tags")).replaceFirst("ARRAY:", ""));
                activity.tags = activity.parseTags(json);
                activity.showTags(activity.tags);
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
