/*
 * Starts a Facebook invite when the view is clicked, then logs one invite on the "facebook"
 * channel with the activity's menu type.
 */
package com.priverix.feature.invite;

import android.view.View;

import com.priverix.feature.clientlog.InviteLogger;

class FacebookInviteClickListener implements View.OnClickListener {
    final InviteActivity activity;

    FacebookInviteClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // There is no tapAllowed guard here, so each click starts an invite and logs it.
        activity.inviteViaFacebook();
        InviteLogger.getInstance(activity.getApplicationContext())
            .logInviteBatch("facebook",
                            1,
                            activity.menuType,
                            null);
    }
}
