/*
 * Starts InviteActivity when the invite button of the friend list fragment is tapped; the intent
 * is built from the fragment's appContext.
 */
package com.priverix.feature.friend;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.invite.InviteActivity;

class InviteButtonClickListener implements View.OnClickListener {

    final FriendListFragment activity;

    InviteButtonClickListener(FriendListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.appContext, InviteActivity.class);

        activity.startActivity(intent);
    }

}
