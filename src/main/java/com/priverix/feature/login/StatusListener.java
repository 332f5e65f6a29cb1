/*
 * Callbacks that EventDispatcher.notifyLogin and notifyError deliver to each registered status
 * listener.
 */
package com.priverix.feature.login;

public interface StatusListener {
    public void onLogin();

    public void onError(String error);
}
