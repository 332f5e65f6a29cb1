/*
 * Handler for the dialog's second action, set as the neutral button; clicking forwards the stored
 * JSON action and activity to UiHelper.handleDialogAction.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.content.DialogInterface;

import org.json.JSONObject;

final class NeutralButtonListener implements DialogInterface.OnClickListener {
    final JSONObject action;
    final Activity activity;

    NeutralButtonListener(JSONObject action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        UiHelper.handleDialogAction(action, activity);
    }
};
