/*
 * On click, starts an invite through messaging apps and logs a "msg_apps" menu tap, guarded by the
 * activity's tapAllowed flag.
 */
package com.priverix.feature.invite;

import android.view.View;

import com.priverix.feature.clientlog.InviteLogger;

class MsgAppsInviteClickListener implements View.OnClickListener {
    final InviteActivity activity;

    MsgAppsInviteClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tapAllowed) {
            // tapAllowed is cleared before the invite starts, which blocks repeat taps until
            // something sets it again.
            activity.tapAllowed = false;
            activity.inviteViaMessageApps();
            InviteLogger.getInstance(activity.getApplicationContext())
                .logTapInviteMenu("msg_apps", activity.menuType);
        }

    }
}
