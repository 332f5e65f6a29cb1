/*
 * Receives the server reply to a name search and, if the reply answers the latest query, rebuilds
 * activity.results from a JSON array. It then switches the screen between the empty layout and the
 * result list with its count. The request_id check ties this class to FriendSearchTextWatcher,
 * which stores each request's id in activity.lastQuery.
 */
package com.priverix.feature.friend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

class FriendSearchResponseHandler extends HashtableCallback {

    final FriendSearchActivity activity;

    final LinearLayout         progressLayout;

    final RelativeLayout       emptyLayout;

    final ListView             resultList;

    final TextView             resultCountText;

    FriendSearchResponseHandler(FriendSearchActivity activity, LinearLayout progressLayout,
            RelativeLayout emptyLayout, ListView resultList, TextView resultCountText) {
        this.activity = activity;
        this.progressLayout = progressLayout;
        this.emptyLayout = emptyLayout;
        this.resultList = resultList;
        this.resultCountText = resultCountText;
    }

    @Override
    public void onResult(Hashtable result) {
        String requestId = (String) result.get("request_id");
        // A reply whose request_id is not the current lastQuery answers an earlier edit of the
        // search box and is dropped, so a late reply cannot overwrite newer results.
        if (!requestId.equals(activity.lastQuery)) {
            return;
        }
        // An error status leaves the current results and layout unchanged.
        if (ApiClient.isStatusNg(result)) {
            return;
        }
        // Results are replaced, not appended. Each array entry is a user JSON object.
        activity.results = new ArrayList();
        // Removes the first ARRAY: marker so that the remaining text parses as a JSON array, e.g.
        // ARRAY:[...] becomes [...].
        String resultJson = ((String) result.get("result")).replaceFirst("ARRAY:", "");
        try {
            JSONArray list = new JSONArray(resultJson);
            int n = list.length();
            for (int i = 0; i < n; i++) {
                String userId = list.getString(i);
                Hashtable userInfo = activity.friendService.parseJsonTable(userId);
                activity.results.add(userInfo);
            }

        } catch (JSONException e) {
            // Malformed JSON is rethrown as an unchecked exception.
            throw new RuntimeException(e.toString());
        }
        // With zero users, the empty layout takes the place of the list. Otherwise the adapter is
        // notified and the count line is filled, e.g. 3 users format
        // friend_search_item_title_result with 3.
        if (activity.results.size() == 0) {
            progressLayout.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.INVISIBLE);
            resultCountText.setVisibility(View.GONE);
        } else {
            activity.adapter.notifyDataSetChanged();
            progressLayout.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.VISIBLE);
            resultCountText.setText(activity.getResources().getString(R.string.friend_search_item_title_result,
                    activity.results.size()));
        }
    }
}
