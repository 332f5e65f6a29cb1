/*
 * Switches the friend list fragment to the tab at the stored position when a promote row is
 * tapped.
 */
package com.priverix.feature.friend;

import android.view.View;

import com.priverix.base.BaseActivity;

class PromoteRowClickListener implements View.OnClickListener {

    final FriendListFragment activity;

    final int         position;

    PromoteRowClickListener(FriendListFragment activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View rowView) {
        BaseActivity baseActivity = (BaseActivity) activity.getActivity();
        // tapAllowed is cleared before switching, so further taps are ignored until it is set true
        // again.
        if (baseActivity.tapAllowed) {
            baseActivity.tapAllowed = false;
            activity.selectTab(position);
        }
    }
}
