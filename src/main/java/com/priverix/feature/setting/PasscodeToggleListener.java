/*
 * Reacts to the passcode-lock switch in the privacy settings screen. Turning the lock on enables
 * the "change passcode" entry. When no passcode is stored yet, it also opens PasscodeLockActivity
 * in "new" mode so one is created. Turning the lock off disables that entry.
 */
package com.priverix.feature.setting;

import android.content.Intent;
import android.preference.Preference;

import com.priverix.common.util.CommonUtils;
import com.priverix.feature.passcode.PasscodeLockActivity;
import com.priverix.feature.passcode.PasscodeStore;

class PasscodeToggleListener implements Preference.OnPreferenceChangeListener {

    final PreferenceActivityPrivacy activity;
    PasscodeToggleListener(final PreferenceActivityPrivacy activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = true;
        if (preference == activity.passLockPref) {
            String passcode = PasscodeStore.loadCode();
            // newValue is compared through its string form, so a Boolean true from a two-state
            // preference matches "true".
            if (newValue.toString().equals("true")) {
                activity.passLockSettingPref.setEnabled(true);
                // The stored code is checked only on the way on. An empty or missing code means
                // the lock was never set up.
                if (CommonUtils.isEmpty(passcode)) {
                    Intent it = new Intent(activity.appContext, PasscodeLockActivity.class);
                    it.putExtra("processType", "new");
                    activity.startActivity(it);
                }
            } else {
                activity.passLockSettingPref.setEnabled(false);
            }
        } else {
            // Any other preference makes this return false, which tells the preference framework
            // to reject the change.
            result = false;
        }
        return result;
    }
}
