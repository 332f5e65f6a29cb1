/*
 * Handler for the first dialog action, set as the positive button; a click hands its stored JSON
 * action and activity to UiHelper.handleDialogAction, which opens any URL it names.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.content.DialogInterface;

import org.json.JSONObject;

final class PositiveButtonListener implements DialogInterface.OnClickListener {
    final JSONObject action;
    final Activity activity;

    PositiveButtonListener(JSONObject action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        UiHelper.handleDialogAction(action, activity);
    }
};
