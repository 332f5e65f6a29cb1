/*
 * Watches login status during a Facebook invite. On success it marks Facebook as connected and
 * shares to Facebook. On either outcome it posts a runnable that removes this listener from
 * EventDispatcher.
 */
package com.priverix.feature.invite;

import android.os.Handler;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.login.StatusListener;

class InviteResultListener implements StatusListener {
    final InviteActivity activity;

    InviteResultListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        new Handler().post(new InviteCompleteRunnable(this));
        AppConfigPrefs.setFacebookConnected(activity.activity.getApplicationContext(), true);
        InviteHelper.shareToFacebook(activity.fbInviteHelper, activity.activity);
    }

    @Override
    public void onError(String msg) {
        new Handler().post(new InviteFailedRunnable(this));
    }
}
