package com.priverix.feature.passcode;

/**
 *
 * Runnable to be executed after the passcode
 * keypad aggregation cycle has been completed.
 *
 * Routes the invocation to the parent's verification
 * method.
 *
 */
class VerifyPasscodeTask implements Runnable {

    final PasscodeLockActivity activity;

    VerifyPasscodeTask(PasscodeLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the activity's handler thread, after the 200 ms delay.
        activity.verifyPasscode();
    }
}
