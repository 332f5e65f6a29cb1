/*
 * Callback that receives the boolean outcome of a contact sync.
 */
package com.priverix.system.service;

import java.util.EventListener;

public interface SyncListener extends EventListener {
    void onComplete(boolean result);
}
