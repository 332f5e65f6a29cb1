/*
 * Main-thread half of an API request: it runs the owner's process on the response map and rethrows
 * any runtime exception through wrapException.
 */
package com.priverix.system.api;

import java.util.Map;

class ApiResponseTask implements Runnable {
    final Map data;
    final ApiRequest owner;

    ApiResponseTask(ApiRequest owner, Map data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        try {
            this.owner.process(this.data);
        } catch (RuntimeException e) {
            throw this.owner.wrapException(e);
        }
    }
}
