/*
 * Forwards page selections from the popup's ViewPager to updateArrows, so the arrows, name, time
 * and currentItem follow the visible page. Scroll callbacks are ignored.
 */
package com.priverix.feature.notification;

import android.support.v4.view.ViewPager;

class PopupPageChangeListener implements ViewPager.OnPageChangeListener {
    final PopupNotificationActivity activity;

    PopupPageChangeListener(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.updateArrows(arg0);
    }

    @Override
    public void onPageScrolled(int arg1, float arg2, int arg3) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
