/*
 * Handles a server response while a dialog is showing. On an OK status the dialog is handed to
 * fetchMediaDetails to reload the media. Otherwise it is dismissed.
 */
package com.priverix.feature.media;

import android.app.Dialog;
import android.content.Context;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

class UpdateResultCallback extends ApiRequest {
    final MediaEditTagActivity activity;
    final Dialog dialog;

    UpdateResultCallback(MediaEditTagActivity activity, Context context, Dialog dialog) {
        super(context);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void process(Map data) {
        if (ApiClient.isStatusOk(data)) {
            activity.fetchMediaDetails(dialog);
        } else {
            dialog.dismiss();
        }
    }
}
