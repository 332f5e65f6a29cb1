/*
 * Routes the four a(...) callbacks to EventDispatcher: the Bundle variant reports a login, and the
 * two exception variants report their message as an error.
 */
package com.priverix.feature.login;

import android.os.Bundle;

final class LoginListener implements com.a.a.g {
    final SocialLogin owner;

    LoginListener(SocialLogin owner) {
        this.owner = owner;
    }

    @Override
    public void a(Bundle values) {
        EventDispatcher.notifyLogin();
    }

    @Override
    public void a(com.a.a.d e) {
        EventDispatcher.notifyError(e.getMessage());
    }

    @Override
    public void a(com.a.a.h e) {
        EventDispatcher.notifyError(e.getMessage());
    }

    @Override
    public void a() {
        // The no-argument variant is also reported as an error, with a fixed text.
        EventDispatcher.notifyError("Action Canceled");
    }
}
