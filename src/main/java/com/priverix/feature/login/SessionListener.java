/*
 * Listener that each SocialLogin registers with EventDispatcher: login and finish events go to
 * AnalyticsTracker with the owner's request and context, while errors and starts are ignored.
 */
package com.priverix.feature.login;

class SessionListener implements StatusListener, LifecycleListener {
    final SocialLogin owner;

    SessionListener(SocialLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onLogin() {
        AnalyticsTracker.trackLogin(owner.authRequest, owner.appContext);
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        AnalyticsTracker.trackFinish(owner.appContext);
    }
}
