/*
 * Makes a tap anywhere on a friend row in the invite mail list act as a tap on that row's radio
 * button.
 */
package com.priverix.feature.invite;

import android.view.View;
import android.widget.AdapterView;

import com.priverix.R;

class InviteMailItemClickListener implements AdapterView.OnItemClickListener {
    final InviteMailActivity activity;

    InviteMailItemClickListener(InviteMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int id, long rowId) {
        View radio = view.findViewById(R.id.new_talk_item_radio);
        // A row whose radio is disabled ignores taps.
        if (radio.isEnabled()) {
            radio.performClick();
        }
    }
}
