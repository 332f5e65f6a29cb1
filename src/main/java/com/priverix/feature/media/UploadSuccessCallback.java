/*
 * Adapts ApiClient's Hashtable result for a successful upload to an ApiRequest by passing the
 * result unchanged to submitTask.
 */
package com.priverix.feature.media;

import com.priverix.system.api.ApiRequest;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class UploadSuccessCallback extends HashtableCallback {
    final MediaApi api;
    final ApiRequest callback;

    UploadSuccessCallback(MediaApi api, ApiRequest callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResult(Hashtable result) {
        callback.submitTask(result);
    }
}
