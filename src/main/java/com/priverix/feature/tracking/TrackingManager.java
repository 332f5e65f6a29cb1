/*
 * Eagerly created singleton that checks countries for install tracking, starts the trackers in the
 * background and stores the reporting switch. TrackingAsyncTask reads the trackers array, Flurry
 * first and then Tapjoy. setInstallTracked writes the flag that this task checks before it runs
 * them.
 */
package com.priverix.feature.tracking;

import android.content.Context;

import com.priverix.data.prefs.AdConfigPrefs;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class TrackingManager {

    private static final List countryCodes =
            Arrays.asList("US", "PR", "GU", "VI", "MP", "AS", "GB", "VG", "GI", "KY", "AI", "SH",
                    "AU", "CA", "NZ", "IT", "ES", "NL", "CH", "DE", "FR", "GF", "PF", "NO", "SE",
                    "DK", "AE", "CN", "TW");

    static final TrackingTask[] trackers = {new FlurryInstallTracker(), new TapjoyConnectTracker()};

    private static final TrackingManager instance = new TrackingManager();

    public static TrackingManager getInstance() {
        return instance;
    }

    private TrackingManager() {
    }

    public boolean isCountrySupported(String countryCode) {
        // Exact, case-sensitive match against upper-case codes, so us or null returns false.
        return countryCodes.contains(countryCode);
    }

    public void trackInstall(Context context) {
        new TrackingAsyncTask(context).execute();
    }

    public void setInstallTracked(Context context, boolean enabled) {
        AdConfigPrefs.setReportEnabled(context, enabled);
    }

}
