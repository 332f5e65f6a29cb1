package com.priverix.feature.tracking;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers that the install trackers send. A value the platform withholds (no
 * permission, no SIM, no Wi-Fi) comes back as null, or for the udid as the ANDROID_ID.
 */
class DeviceInfo {

    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getUdid(Context context) {
        String udid = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            udid = tm.getDeviceId();
        } catch (SecurityException e) {
            // not readable on this platform
        }
        return udid != null ? udid : getAndroidId(context);
    }

    static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info != null ? info.getMacAddress() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The network operator is MCC (3 digits) followed by MNC.
     */
    private static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperator();
        return operator != null && operator.length() > 3 ? operator : null;
    }

    static String getMobileCountryCode(Context context) {
        String operator = getNetworkOperator(context);
        return operator != null ? operator.substring(0, 3) : null;
    }

    static String getMobileNetworkCode(Context context) {
        String operator = getNetworkOperator(context);
        return operator != null ? operator.substring(3) : null;
    }
}
