package com.priverix.system.api;

import java.util.Map;

class ApiResponseTask implements Runnable {
    final Map data;
    final ApiRequest owner;

    ApiResponseTask(ApiRequest generator2, Map data2) {
        this.owner = generator2;
        this.data = data2;
    }

    /**
     * Runs on the main looper; a RuntimeException is rethrown carrying lastException's stack.
     */
    public void run() {
        try {
            this.owner.process(this.data);
        } catch (RuntimeException e) {
            throw this.owner.wrapException(e);
        }
    }
}
