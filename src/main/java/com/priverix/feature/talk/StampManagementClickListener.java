/*
 * Opens the stamp management screen for a result under request code 3, passing the slideUp
 * parameter, then starts the activity's background task.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.common.util.ActivityLauncher;
import com.priverix.feature.stamp.StampManagementActivity;

class StampManagementClickListener implements View.OnClickListener {
    final TalkActivity activity;

    StampManagementClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Code 3 differs from the stamp shop's code 2, so the two results can be told apart.
        ActivityLauncher.startActivityForResult(StampManagementActivity.class, new SlideUpStampManagementParams(this), activity, 3);
        activity.startBackgroundTask();
    }
}
