package com.priverix.feature.passcode;

import android.view.View;

/**
 *
 * Click listener that forwards keypad presses to the activity;
 * the cancel key (index 9) only outside unlock mode.
 *
 */
class KeypadClickListener implements View.OnClickListener {

    final PasscodeLockActivity activity;
    private int keyIndex;

    KeypadClickListener(PasscodeLockActivity activity, int index) {
        this.activity = activity;
        this.keyIndex = index;
    }

    @Override
    public void onClick(View v) {
        // The cancel key is forwarded only outside unlock mode.
        if (keyIndex == 9) {
            if (!activity.isUnlockMode()) {
                activity.onKeyPressed(keyIndex);
            }
        } else {
            activity.onKeyPressed(keyIndex);
        }
    }
}
