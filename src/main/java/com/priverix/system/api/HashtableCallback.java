/*
 * Base for callers that want responses as a Hashtable: process copies the response map into a new
 * Hashtable for onResult. Both constructors bind to ApiClient.appContext.
 */
package com.priverix.system.api;

import android.os.Handler;

import java.util.Hashtable;
import java.util.Map;

public abstract class HashtableCallback extends ApiRequest {

    public HashtableCallback() {
        super(ApiClient.appContext);
    }

    public HashtableCallback(Handler handler) {
        super(ApiClient.appContext);
    }

    @Override
    public void process(Map json) {
        onResult(new Hashtable(json));
    }

    /**
     * Called after response is returned.
     */
    public abstract void onResult(Hashtable json);

}
