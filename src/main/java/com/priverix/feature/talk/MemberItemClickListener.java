/*
 * Makes tapping anywhere on a member row in AddMemberActivity act like tapping that row's radio
 * button.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.AdapterView;

import com.priverix.R;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final AddMemberActivity activity;

    MemberItemClickListener(final AddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            final AdapterView<?> parent, final View view, final int position, final long id) {
        View radio = view.findViewById(R.id.new_talk_item_radio);
        // A disabled radio is skipped, so rows that cannot be chosen stay as they are;
        // performClick also runs the radio's own click listener.
        if (radio.isEnabled()) {
            radio.performClick();
        }
    }
}
