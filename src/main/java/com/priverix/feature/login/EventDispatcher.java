/*
 * Keeps two process-wide static listener lists and fans each event out to them: notifyLogin and
 * notifyError reach status listeners, notifyStart and notifyFinish reach lifecycle listeners. Each
 * notify call walks its list in insertion order and invokes every entry on the calling thread. A
 * listener added twice is called twice, and each remove drops only its first match.
 */
package com.priverix.feature.login;

import java.util.Iterator;
import java.util.LinkedList;

public class EventDispatcher {
    private static LinkedList statusListeners = new LinkedList();
    private static LinkedList lifecycleListeners = new LinkedList();

    public static void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public static void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
    }

    public static void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public static void removeLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    public static void notifyLogin() {
        // Adding or removing a listener from inside a callback changes the list mid-iteration, and
        // the LinkedList iterator then throws ConcurrentModificationException.
        for (Iterator i = statusListeners.iterator(); i.hasNext(); ) {
            ((StatusListener) i.next()).onLogin();
        }
    }

    public static void notifyError(String error) {
        for (Iterator i = statusListeners.iterator(); i.hasNext(); ) {
            ((StatusListener) i.next()).onError(error);
        }
    }

    public static void notifyStart() {
        for (Iterator i = lifecycleListeners.iterator(); i.hasNext(); ) {
            ((LifecycleListener) i.next()).onStart();
        }
    }

    public static void notifyFinish() {
        for (Iterator i = lifecycleListeners.iterator(); i.hasNext(); ) {
            ((LifecycleListener) i.next()).onFinish();
        }
    }
}
