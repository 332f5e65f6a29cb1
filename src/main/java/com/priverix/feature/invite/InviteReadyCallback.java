/*
 * Sets the activity's tapAllowed back to true when a() is called.
 */
package com.priverix.feature.invite;

class InviteReadyCallback implements com.a.a.l {
    final InviteActivity activity;

    InviteReadyCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.tapAllowed = true;
    }
}
