/*
 * Opens PasscodeLockActivity in "update" mode when the user taps the "change passcode" entry of
 * the privacy screen. That entry is enabled or disabled by PasscodeToggleListener.
 */
package com.priverix.feature.setting;

import android.content.Intent;
import android.preference.Preference;

import com.priverix.feature.passcode.PasscodeLockActivity;

class PasscodeUpdateClickListener implements Preference.OnPreferenceClickListener {

    final PreferenceActivityPrivacy activity;
    PasscodeUpdateClickListener(final PreferenceActivityPrivacy activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = true;
        if (preference == activity.passLockSettingPref) {
            Intent it = new Intent(activity.appContext, PasscodeLockActivity.class);
            it.putExtra("processType", "update");
            activity.startActivity(it);
        } else {
            // Returning false for any other preference leaves the click unhandled, so default
            // handling applies.
            result = false;
        }
        return result;
    }

}
