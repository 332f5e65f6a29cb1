package com.priverix.feature.passcode;

import android.content.Context;
import android.content.SharedPreferences;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.PrefsBase;

/**
 *
 * Wrapper for the passcode feature settings. For the case
 * of passcode lock, fields stored/managed here are
 * salt, hashed code, and lock timeout interval
 */
public class PasscodeStore extends PrefsBase {

    /**
     * 3 minutes
     */
    private static final Long lockTimeoutMs = (long) (60 * 1000 * 3);
    
    /**
     * Only the SHA-256 hex of code plus salt is stored. The unlock check must hash the same way.
     */
    public static void saveCode(String code) {
        code = code.concat(getSalt());
        code = CommonUtils.sha256Hex(code);
        putString(getPrefs(), Keys.codeKey, code);
    }

    public static String loadCode() {
        return getString(getPrefs(), Keys.codeKey);
    }
    
    /**
     * Falls back to three minutes, 180000 ms, when no timeout is stored.
     */
    public static Long getLockTimeout() {
        return getLongOrDefault(getPrefs(), Keys.lockTimeoutKey, lockTimeoutMs.longValue());
    }

    /**
     * Every stored hash depends on this salt. Once generated, it is stored and reused, so it must
     * not change while a hash exists.
     */
    public static String getSalt() {
        String salt = getString(getPrefs(), Keys.saltKey);
        if (!app.util.StringUtils.isNotEmpty(salt)) {
            salt = CommonUtils.generateDeviceId(MyApplication.getInstance());
            putString(getPrefs(), Keys.saltKey, salt);
        }

        return salt;
    }

    private static SharedPreferences getPrefs() {
        return MyApplication.getInstance().getSharedPreferences("comm_app_config", Context.MODE_PRIVATE);
    }

    /**
     * Renaming these keys loses the stored hash, salt and timeout.
     */
    interface Keys {
        /**
         * Key that stores the hash of the passcode
         */
        String codeKey = "i312275129_q2";
        String saltKey = "d2275129_r4";
        String lockTimeoutKey = "312275129_d";
    }
}
