/*
 * Receives screen-off broadcasts, registered by PasscodeLockManager, and sets the "294334_f" flag
 * so the next lock check demands the passcode.
 */
package com.priverix.feature.passcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.SettingsPrefs;

final class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skipped while a lock launch is pending, so turning the screen off during launch sets no
        // flag.
        if (!PasscodeLockActivity.launchPending && SettingsPrefs.isPassLockEnabled()) {
            PasscodeLockManager.setFlag("294334_f", true);
        }
    }
}
