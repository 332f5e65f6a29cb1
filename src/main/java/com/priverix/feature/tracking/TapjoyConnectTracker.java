/*
 * Sends an install connect call to Tapjoy's connect endpoint over HTTPS. run skips the call when
 * the reported flag is set, and it sets the flag only after sendConnect sees a 200 response.
 * sendConnect gathers device identifiers, the app version, screen and network details and a
 * timestamp in seconds, then builds the query URL with buildConnectUrl. buildSignature signs the
 * request using the same udid and timestamp. sha1 and sha256 both go through hash and toHex, which
 * produce lowercase hex.
 */
package com.priverix.feature.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.priverix.data.prefs.AdConfigPrefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Tapjoyのインストールトラッキング通知を実行するクラス<br>
 * 
 */
public class TapjoyConnectTracker implements TrackingTask {

    @SuppressWarnings("unused")
    @Override
    public void run(final Context context) {

        // 既に送信済みの場合早期return
        if (AdConfigPrefs.isTapjoyReported(context)) {
            return;
        }

        // A failure leaves the flag unset, so a later run retries.
        if (sendConnect(context)) {
            AdConfigPrefs.setTapjoyReported(context, true);
        }
    }

    private boolean sendConnect(Context c) {

        boolean result = false;

        HttpURLConnection connection = null;
        try {

            final String udid = DeviceInfo.getUdid(c);
            // The timestamp is in seconds, not milliseconds, and the same value goes into both the
            // URL and the signature so the two agree.
            final String timestamp = String
                    .valueOf(System.currentTimeMillis() / 1000L);

            URL url = new URL(buildConnectUrl(DeviceInfo.getAndroidId(c), udid,
                    DeviceInfo.getMacAddress(c), getAppVersion(c),
                    DeviceInfo.getMobileCountryCode(c),
                    DeviceInfo.getMobileNetworkCode(c), getDensityDpi(c),
                    getScreenLayout(c), getNetworkType(c), timestamp,
                    buildSignature(udid, timestamp)));

            connection = (HttpURLConnection) url.openConnection();

            try {
                // getResponseCode performs the request; the chosen stream is opened, but it is not
                // read.
                if (connection.getResponseCode() >= 400) {
                    connection.getErrorStream();
                } else {
                    connection.getInputStream();
                }
                // Only exactly 200 counts as reported.
                if (connection.getResponseCode() != 200) {
                    result = false;
                } else {
                    result = true;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException ignore) {
        }

        // Any IOException leaves result false.
        return result;
    }

    /**
     * TapJoyへのインストール通知リクエストURL<br>
     * 
     * @param androidId
     * @return
     */
    private String buildConnectUrl(String androidId, String udid,
            String macAddr, String appVersion, String mcc, String mnc,
            String screenDensity, String screenLayoutSize,
            String connectionType, String timestamp, String sig) {

        // A null MAC address, country code or network code becomes an empty parameter, and the MAC
        // address is sent only as its SHA-1 hex.
        return new Uri.Builder()
                .scheme("https")
                .authority("ws.tapjoyads.com")
                .path("/connect")
                .appendQueryParameter("app_id",
                        "YOUR_TAPJOY_APP_ID")
                .appendQueryParameter("android_id", androidId)
                .appendQueryParameter("udid", udid)
                .appendQueryParameter("sha1_mac_address",
                        (macAddr != null) ? sha1(macAddr) : "")
                .appendQueryParameter("serial_id", getSerial())
                .appendQueryParameter("device_name", Build.MODEL)
                .appendQueryParameter("device_manufacturer",
                        Build.MANUFACTURER)
                .appendQueryParameter("device_type", "android")
                .appendQueryParameter("os_version", Build.VERSION.RELEASE)
                .appendQueryParameter("country_code",
                        Locale.getDefault().getCountry())
                .appendQueryParameter("language_code",
                        Locale.getDefault().getLanguage())
                .appendQueryParameter("app_version", appVersion)
                .appendQueryParameter("library_version", "8.2.2")
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("display_multiplier", "1.0")
                .appendQueryParameter("mobile_country_code",
                        (mcc != null) ? mcc : "")
                .appendQueryParameter("mobile_network_code",
                        (mnc != null) ? mnc : "")
                .appendQueryParameter("screen_density", screenDensity)
                .appendQueryParameter("screen_layout_size", screenLayoutSize)
                .appendQueryParameter("connection_type", connectionType)
                .appendQueryParameter("plugin", "native")
                .appendQueryParameter("sdk_type", "connect")
                .appendQueryParameter("timestamp", timestamp)
                .appendQueryParameter("verifier", sig).toString();
    }

    private String sha1(String data) {
        return hash(data, "SHA-1");
    }

    private String sha256(String data) {
        return hash(data, "SHA-256");
    }

    /**
     * Hashes the bytes of data in the platform default charset, and an unavailable algorithm is
     * rethrown unchecked.
     */
    private String hash(String data, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] digested = digest.digest(data.getBytes());
            return toHex(digested);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Each byte gives exactly two lowercase hex digits, high nibble first, and the & 0xf
            // masks keep negative bytes in range: -1 gives ff, and 10 gives 0a with its leading
            // zero.
            sb.append(Integer.toHexString((b >> 4) & 0xf));
            sb.append(Integer.toHexString(b & 0xf));
        }
        return sb.toString();
    }

    private String getSerial() {
        // Build.SERIAL exists from API 9, Gingerbread, so older devices send an empty serial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Build.SERIAL;
        }
        return "";
    }

    private String getAppVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            // Looks up this app's own package, and a lookup failure is rethrown unchecked.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private String getDensityDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.valueOf(dm.densityDpi);
    }

    private String getScreenLayout(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Keeps only the size bits, so the value is one of the Configuration size constants, for
        // example 2 for a normal screen.
        return String.valueOf(config.screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    private String getNetworkType(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        String result;
        // No active network gives null; Wi-Fi and WiMAX map to wifi, and every other type maps to
        // mobile.
        if (network == null)
            result = null;
        else {
            switch (network.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                result = "wifi";
                break;
            default:
                result = "mobile";
                break;
            }
        }
        return result;
    }

    /**
     * Joins app id, udid, timestamp and secret key with colons, in that order, and returns the
     * 64-character SHA-256 hex of the result.
     */
    private String buildSignature(String udid, String timestamp) {
        // App ID, UDID, timestamp, SECRET_KEY
        return sha256("YOUR_TAPJOY_APP_ID" + ":" + udid
                + ":" + timestamp + ":" + "YOUR_TAPJOY_SECRET_KEY");

    }
}
