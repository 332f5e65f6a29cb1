/*
 * Handles the push-token registration reply. postOnMain is overridden to call process directly on
 * the delivering thread, and only an OK status enables GCM.
 */
package com.priverix.system.api;

import android.content.Context;

import com.priverix.system.gcm.GcmHelper;

import java.util.Map;

final class PushTokenCallback extends ApiRequest {
    PushTokenCallback(Context context) {
        super(context);
    }

    @Override
    public void postOnMain(Map json) {
        process(json);
    }

    @Override
    public void process(Map json) {
        if (ApiClient.isStatusOk(json)) {
            // Enable GCM service only if successfully registered.
            GcmHelper.enableGcm(OnlineManager.context);
        }
    }
}
