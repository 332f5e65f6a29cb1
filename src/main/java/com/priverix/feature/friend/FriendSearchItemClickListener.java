/*
 * Opens ProfilePopupActivity for the user bound to a search result row, with that user's user_id
 * and the route name_search as extras.
 */
package com.priverix.feature.friend;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.profile.ProfilePopupActivity;

import java.util.Hashtable;

class FriendSearchItemClickListener implements View.OnClickListener {

    final FriendSearchAdapter adapter;

    final Hashtable           user;

    FriendSearchItemClickListener(FriendSearchAdapter adapter, Hashtable user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // acquireTap on the activity gates the launch; when it returns false, the tap is ignored.
        if (adapter.activity.acquireTap()) {
            Intent intent = new Intent(adapter.activity.context, ProfilePopupActivity.class);
            intent.putExtra("user_id", (String) user.get("user_id"));
            intent.putExtra("route", "name_search");
            adapter.activity.startActivity(intent);
        }
    }
}
