/*
 * Item click handler for the common-friend list: it reads user_id from the tapped cursor row and
 * opens ProfilePopupActivity with that id as the user_id extra.
 */
package com.priverix.feature.friend;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.feature.profile.ProfilePopupActivity;

class CommonFriendItemClickListener implements AdapterView.OnItemClickListener {
    final CommonFriendListActivity activity;

    CommonFriendItemClickListener(final CommonFriendListActivity parent) {
        activity = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Relies on the list being backed by a CursorAdapter, whose item is its cursor moved to
        // the given position.
        Cursor cursor = (Cursor) parent
                .getItemAtPosition(position);
        String userId = cursor.getString(cursor
                .getColumnIndex("user_id"));

        Intent intent = new Intent(activity.self,
                ProfilePopupActivity.class);
        intent.putExtra("user_id", userId);
        activity.startActivity(intent);
    }
}
