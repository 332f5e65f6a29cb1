/*
 * Sends one request on its own named thread, so the caller does not wait on
 * OnlineManager.sendNow's class lock or socket write.
 */
package com.priverix.system.api;

import java.util.Map;

final class ApiThread extends Thread {
    final ApiRequest callback;
    private final Map params;

    ApiThread(String name, Map params, ApiRequest callback) {
        super(name);
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        OnlineManager.sendNow(params, callback);
    }
}
