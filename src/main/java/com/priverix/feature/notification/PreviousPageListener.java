package com.priverix.feature.notification;

import android.view.View;

/**
 *
 * OnClickListener for the Previous icon of the ViewPager on the
 * Notification popup aka PopupNotificationActivity.
 *
 */
class PreviousPageListener implements View.OnClickListener {

    final PopupNotificationActivity activity;

    PreviousPageListener(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The target is one before the current item. ViewPager clamps the index, so on the first
        // page this stays put.
        activity.viewPager.setCurrentItem(PopupNotificationActivity.notifications.indexOf(PopupNotificationActivity.currentItem) - 1);
    }
}
