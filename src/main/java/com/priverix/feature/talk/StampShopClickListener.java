/*
 * Opens the stamp shop for a result under request code 2, passing the slideUp parameter, then
 * starts the activity's background task.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.common.util.ActivityLauncher;
import com.priverix.feature.stamp.StampShopActivity;

class StampShopClickListener implements View.OnClickListener {
    final TalkActivity activity;

    StampShopClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ActivityLauncher.startActivityForResult(StampShopActivity.class, new SlideUpStampShopParams(this), activity, 2);
        // This runs right after the launch call returns, before the shop sends back any result.
        activity.startBackgroundTask();
    }

}
