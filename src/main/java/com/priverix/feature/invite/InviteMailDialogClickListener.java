package com.priverix.feature.invite;

import android.content.DialogInterface;

class InviteMailDialogClickListener implements DialogInterface.OnClickListener {
    final InviteMailActivity activity;

    InviteMailDialogClickListener(InviteMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // inviteEnabled is set on every click; sendInviteMail runs only once, while
        // tapAllowed is still true.
        activity.inviteEnabled = true;
        if (activity.tapAllowed) {
            activity.tapAllowed = false;
            activity.sendInviteMail();
        }
    }
}
