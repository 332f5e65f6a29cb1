/*
 * Callbacks delivered by EventDispatcher.notifyStart and notifyFinish to each registered listener.
 */
package com.priverix.feature.login;

public interface LifecycleListener {
    public void onStart();

    public void onFinish();
}
