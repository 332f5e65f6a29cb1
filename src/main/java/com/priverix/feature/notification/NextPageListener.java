package com.priverix.feature.notification;

import android.view.View;

/**
 *
 * OnClickListener for the Next icon of the ViewPager on the
 * Notification popup aka PopupNotificationActivity.
 *
 */
class NextPageListener implements View.OnClickListener {

    final PopupNotificationActivity activity;

    NextPageListener(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The target is one after the current item. ViewPager clamps the index, so on the last
        // page this stays put.
        activity.viewPager.setCurrentItem(PopupNotificationActivity.notifications.indexOf(PopupNotificationActivity.currentItem) + 1);
    }
}
