package com.priverix.feature.notification;

import android.view.View;

import com.priverix.common.util.ActivityLauncher;
import com.priverix.feature.stamp.StampCache;
import com.priverix.feature.stamp.StampDownloadActivity;

/**
 *
 * OnClickListener to be registered on the stamp image
 * whenever the stamp is not available locally.
 * Opens the stamp download screen for the stamp's category
 * and closes the popup.
 */
class StampDownloadClickListener implements View.OnClickListener {

    final NotificationItem item;
    final StampPagerAdapter pagerAdapter;

    /**
     * Keeps the adapter to reach the popup activity, which starts the download screen and is then
     * closed.
     */
    StampDownloadClickListener(StampPagerAdapter pagerAdapter, NotificationItem item) {
        this.pagerAdapter = pagerAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Class<StampDownloadActivity> activityClass = StampDownloadActivity.class;
        // The category passed on is the stamp id after stripTrashSuffix.
        String categoryId = StampCache.stripTrashSuffix(item.stampId);
        ActivityLauncher.startActivity(activityClass, new CategoryParamsMap(this, categoryId), pagerAdapter.activity);
        // The popup is closed right after the download screen starts.
        pagerAdapter.activity.finish();
    }
}
