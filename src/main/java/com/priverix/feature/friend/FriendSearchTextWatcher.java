/*
 * Turns each edit of the search box into a name search. afterTextChanged compares the text with
 * activity.query. For a new non-empty query, it sends a name_search request whose request_id is
 * also stored in activity.lastQuery, and FriendSearchResponseHandler checks that id before it
 * applies the reply. An empty query sends nothing, clears the results and shows the progress
 * layout.
 */
package com.priverix.feature.friend;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.common.util.CommonUtils;
import com.priverix.system.api.HashtableCallback;

import java.util.ArrayList;
import java.util.Hashtable;

class FriendSearchTextWatcher implements TextWatcher {

    final FriendSearchActivity         activity;

    final LinearLayout         progressLayout;

    final RelativeLayout       emptyLayout;

    final ListView             resultList;

    final TextView             resultCountText;

    final HashtableCallback responseHandler;

    FriendSearchTextWatcher(FriendSearchActivity activity, LinearLayout progressLayout,
            RelativeLayout emptyLayout, ListView resultList, TextView resultCountText,
            HashtableCallback responseHandler) {
        this.activity = activity;
        this.progressLayout = progressLayout;
        this.emptyLayout = emptyLayout;
        this.resultList = resultList;
        this.resultCountText = resultCountText;
        this.responseHandler = responseHandler;
    }

    @Override
    public void afterTextChanged(Editable string) {
        String query = string.toString();
        // If the text equals the last handled query, no request is sent and lastQuery is kept.
        if (query.equals(activity.query)) {
            return;
        }
        // lastQuery is set before the empty check, so clearing the box also sets the id that
        // replies still on their way are compared with.
        activity.lastQuery = CommonUtils.generateDeviceToken(activity.getApplicationContext());
        activity.query = query;
        // Clearing the box empties results and notifies the adapter so the list stops showing the
        // old rows.
        if (query.length() == 0) {
            progressLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.INVISIBLE);
            resultCountText.setVisibility(View.GONE);
            activity.results = new ArrayList();
            activity.adapter.notifyDataSetChanged();
        } else {
            Hashtable request = new Hashtable();
            request.put("type", "name_search");
            request.put("request_id", activity.lastQuery);
            request.put("query", query);
            activity.friendService.sendWithCredentials(request, responseHandler);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int arg2, int before) {
    }
}
