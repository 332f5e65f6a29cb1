package com.priverix.feature.passcode;

import com.priverix.MyApplication;

/**
 * Waits a second, then records that the app went to the background
 * unless the lock screen is being launched or an activity is visible.
 */
final class LockTimerThread extends Thread {

    @Override
    public void run() {
        try {
            // The one-second wait gives another activity of the app time to become visible before
            // this counts as going to the background.
            Thread.sleep(1000);
            if (!PasscodeLockActivity.launchPending && !MyApplication.hasVisibleActivity()) {
                PasscodeLockManager.recordLockTime();
                PasscodeLockManager.setFlag("294134_b", true);
            }
        } catch (InterruptedException exception) {
            // Nothing in case of interruption
        }
    }
}
