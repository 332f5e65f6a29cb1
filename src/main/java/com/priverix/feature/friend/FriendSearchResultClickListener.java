/*
 * Opens ProfilePopupActivity for the search result at the tapped position, with the user's user_id
 * and the route name_search as extras.
 */
package com.priverix.feature.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.feature.profile.ProfilePopupActivity;

import java.util.Hashtable;

class FriendSearchResultClickListener implements AdapterView.OnItemClickListener {

    final FriendSearchActivity activity;

    FriendSearchResultClickListener(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // The position indexes activity.results directly, so this relies on that list matching the
        // rows the adapter shows.
        Hashtable userInfo = (Hashtable) activity.results.get(position);
        Intent intent = new Intent(activity.context, ProfilePopupActivity.class);
        intent.putExtra("user_id", (String) userInfo.get("user_id"));
        intent.putExtra("route", "name_search");
        activity.startActivity(intent);
    }
}
