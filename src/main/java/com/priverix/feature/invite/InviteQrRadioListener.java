/*
 * Shows the QR invite tab for the radio button just checked by passing its view id to showTab.
 */
package com.priverix.feature.invite;

import android.widget.RadioGroup;

class InviteQrRadioListener implements RadioGroup.OnCheckedChangeListener {
    final InviteQrActivity activity;

    InviteQrRadioListener(InviteQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.showTab(checkedId);
    }
}
