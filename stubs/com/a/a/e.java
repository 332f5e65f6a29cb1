// Stand-in for the Facebook client's session object (com.a.a.e), which can't be had here.
// It has no signed-in account: a token exists only when one is set, authorize and dialogs
// report a cancel, and the finish listener is told when such a flow ends.
package com.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class e {
    private final String appId;
    private String accessToken;
    private long accessExpires;
    private l finishListener;

    public e(String appId) {
        this.appId = appId;
    }

    /** Whether a token is held that has not expired (0 = never expires). */
    public boolean a() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /** Access token, or null. */
    public String b() {
        return accessToken;
    }

    /** Expiry of the token in ms since the epoch, 0 when it does not expire. */
    public long c() {
        return accessExpires;
    }

    public void a(String token) {
        accessToken = token;
    }

    public void a(long expires) {
        accessExpires = expires;
    }

    /** Listener told when an authorize flow has ended. */
    public void a(l listener) {
        finishListener = listener;
    }

    /** Authorize: no account can sign in here, so the flow ends as cancelled. */
    public void a(Activity activity, String[] permissions, g listener) {
        listener.a();
        flowEnded();
    }

    /** Result of the authorize activity; none is ever started here. */
    public void a(int requestCode, int resultCode, Intent data) {
        flowEnded();
    }

    /** Opens a dialog (e.g. "feed"); with no account it is cancelled. */
    public void a(Activity activity, String action, Bundle params, g listener) {
        listener.a();
    }

    /** Logout: drops the token. */
    void d() {
        accessToken = null;
        accessExpires = 0;
    }

    private void flowEnded() {
        if (finishListener != null) {
            finishListener.a();
        }
    }
}
