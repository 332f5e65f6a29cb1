/*
 * Opens friend search from the add-member screen and waits for its result.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.friend.FriendSearchActivity;

class OpenFriendSearchListener implements View.OnClickListener {
    final AddMemberActivity activity;

    OpenFriendSearchListener(final AddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(),
                FriendSearchActivity.class);
        // Request code 0 comes back with the result to AddMemberActivity's onActivityResult, so
        // that is the code to match there.
        activity.startActivityForResult(intent, 0);
    }
}
