/*
 * Handler for the dialog's third action, set as the negative button; a click passes the JSON
 * action and activity captured at construction to UiHelper.handleDialogAction.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.content.DialogInterface;

import org.json.JSONObject;

final class NegativeButtonListener implements DialogInterface.OnClickListener {
    final JSONObject action;
    final Activity activity;

    NegativeButtonListener(JSONObject action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        UiHelper.handleDialogAction(action, activity);
    }
};
