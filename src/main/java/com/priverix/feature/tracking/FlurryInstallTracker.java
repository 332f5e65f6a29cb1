/*
 * Reports an app install to Flurry's installNotify endpoint. run skips the call when the reported
 * flag is already set. Otherwise it sends an HTTP GET with the Android id and the current time,
 * and it sets the flag only when the response is 200.
 */
package com.priverix.feature.tracking;

import android.content.Context;
import android.net.Uri;

import com.priverix.data.prefs.AdConfigPrefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Flurryへインストールのトラッキングを通知するクラス<br>
 *
 */
public class FlurryInstallTracker implements TrackingTask {

    /**
     * Flurryへトラッキングの通知を行う。<br>
     *
     * 既に通知済みの場合は、二重に通知を行わない<br>
     *
     * @param context Context
     */
    @Override
    public void run(final Context context) {

        // 既に送信済みの場合早期return
        if ((AdConfigPrefs.isFlurryReported(context))) {
            return;
        }

        // A failed or non-200 ping leaves the flag unset, so the next run tries again.
        if (pingInstallNotify(context)) {
            AdConfigPrefs.setFlurryReported(context, true);
        }
    }

    /**
     * Flurryに通知を行う<br>
     *
     * @param context
     * @return
     */
    private boolean pingInstallNotify(Context context) {

        boolean result = false;

        HttpURLConnection connection = null;

        try {

            URL url = new URL(buildInstallUrl(DeviceInfo.getAndroidId(context)));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Accept", "application/json");

            try {
                // getResponseCode sends the request; the matching stream is then opened, but its
                // body is never read.
                if (connection.getResponseCode() >= 400) {
                    connection.getErrorStream();
                } else {
                    connection.getInputStream();
                }
                // Only exactly 200 counts as success; any other code, such as 204, returns false.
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

        // An IOException from building the URL, opening the connection or reading the response
        // leaves result false.
        return result;
    }

    /**
     * flurryへのインストール通知リクエストURL<br>
     *
     * @param androidId
     * @return
     */
    private String buildInstallUrl(String androidId) {

        // installTime is the current time in milliseconds.
        return new Uri.Builder()
                .scheme("http")
                .authority("api.flurry.com")
                .path("/appCircle/v2/installNotify")
                .appendQueryParameter("apiAccessCode", "YOUR_FLURRY_API_ACCESS_CODE")
                .appendQueryParameter("apiKey", "YOUR_FLURRY_API_KEY")
                .appendQueryParameter("androidId", androidId)
                .appendQueryParameter("installTime",
                        String.valueOf(System.currentTimeMillis()))
                .toString();

    }
}
