/*
 * Handles the remote name search response. The response is accepted only when its query is still
 * current, its request id matches, and its status is not NG. The result string is parsed as a JSON
 * array of user objects, and excluded user ids are skipped. Delivery is posted through a Handler
 * to DeliverResultRunnable.
 */
package com.priverix.feature.media;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import org.json.JSONArray;
import org.json.JSONException;

class NameSearchResponseHandler extends HashtableCallback {

    final FriendSearcher searcher;
    final String query;
    final String requestId;
    final Context context;
    final List excluded;
    final SearchResultListener listener;
    final String[] columns;

    NameSearchResponseHandler(final FriendSearcher searcher, final String query, final String requestId, final Context context,
            final List excluded, final SearchResultListener listener, final String[] columns) {
        this.searcher = searcher;
        this.query = query;
        this.requestId = requestId;
        this.context = context;
        this.excluded = excluded;
        this.listener = listener;
        this.columns = columns;
    }

    @Override
    public void onResult(@SuppressWarnings("rawtypes") Hashtable result) {

        // Any mismatch silently drops the response, because a newer query, a different request or
        // an NG status makes these rows irrelevant.
        if (query.equals(searcher.query)
                && ((String)result.get("request_id")).equals(requestId) && !ApiClient.isStatusNg(result)) {

            final List<Map> readResults = new ArrayList<Map>();

            try {
                // The payload arrives as "ARRAY:" followed by JSON, so removing that prefix leaves
                // a parsable array.
                final JSONArray results = new JSONArray(((String)result.get("result")).replaceFirst("ARRAY:", ""));
                final int length = results.length();
                for (int i = 0; i < length; i++) {
                    final Map userMap = ApiClient.getInstance(context).parseJsonTable(results.getString(i));
                    // Excluded users are filtered here too, matching the NOT IN clause of the
                    // local query.
                    if (!excluded.contains(userMap.get("user_id"))) {
                        readResults.add(userMap);
                    }
                }
            } catch (final JSONException e) {
                // A malformed payload surfaces as an unchecked exception on the callback's thread.
                throw new RuntimeException(e.toString());
            }

            // A no-argument Handler uses the current thread's Looper, so the listener runs later
            // on that thread, after this method returns.
            final Handler handler = new Handler();
            handler.post(new DeliverResultRunnable(this, readResults));
        }

    }

}
