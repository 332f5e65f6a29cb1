/*
 * Shows or hides the member list area of the talk screen on each click.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.FrameLayout;

import com.priverix.R;

class ToggleMemberListListener implements View.OnClickListener {
    final TalkActivity activity;

    ToggleMemberListListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final FrameLayout memberListZone = (FrameLayout) activity.findViewById(R.id.member_list_zone);
        // Only VISIBLE switches to GONE; both GONE and INVISIBLE become VISIBLE, so an area that
        // is not visible always opens on the next click.
        if (memberListZone.getVisibility() == View.VISIBLE) {
            memberListZone.setVisibility(View.GONE);
        } else {
            memberListZone.setVisibility(View.VISIBLE);
        }
    }
}
