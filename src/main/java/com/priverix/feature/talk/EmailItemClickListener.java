/*
 * Handles a tap on an email address by looking up the user for that address through
 * TalkRoomLauncher. clickEnabled is cleared first, so further taps are ignored until
 * EmailSelectCallback sets it back after the lookup.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.AdapterView;

class EmailItemClickListener implements AdapterView.OnItemClickListener {
    final TalkByEmailActivity activity;

    EmailItemClickListener(TalkByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (activity.clickEnabled) {
            activity.clickEnabled = false;

            String email = (String) parent.getItemAtPosition(position);

            TalkRoomLauncher.getInstance().searchUserByEmail(activity, String.valueOf(activity.entryId),
                    email, new EmailSelectCallback(this));
        }

    }
}
