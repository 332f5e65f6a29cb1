/*
 * Splits devices into two groups by the last hex digit of the stored device id.
 */
package com.priverix.feature.abtest;

import android.content.Context;

import com.priverix.data.prefs.UserPrefs;

public class AbTestChecker {

    public static boolean isEnabled(Context context) {
        // Odd digits enable the test: an id ending in b gives 11, so true, and one ending in 4
        // gives false. A last character that is not hex throws NumberFormatException.
        return getBucket(context) % 2 > 0;
    }

    private static int getBucket(Context context) {
        String deviceId = UserPrefs.getDeviceId(context);
        String lastHashChar = lastHexDigit(deviceId);
        return Integer.parseInt(lastHashChar, 16);
    }

    private static String lastHexDigit(String str) {
        return str.substring((str.length() - 1), str.length());
    }
}
