/*
 * Opens ProfilePopupActivity for a tapped row of the blocked-user list. The row's user_id column
 * is read from the Cursor that the list returns for that position and passed as the user_id extra.
 */
package com.priverix.feature.friend;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.feature.profile.ProfilePopupActivity;

class BlockedUserItemClickListener implements AdapterView.OnItemClickListener {

    final BlockedUserListActivity activity;

    BlockedUserItemClickListener(BlockedUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list's adapter must return a Cursor positioned on this row, with a user_id column.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        String userId = cursor.getString(cursor.getColumnIndex("user_id"));
        Intent intent = new Intent(activity.activity, ProfilePopupActivity.class);
        intent.putExtra("user_id", userId);
        activity.startActivity(intent);
    }
}
