/*
 * Keeps three boolean flags in the private shared-preferences file comm_ad_config: whether
 * reporting is enabled, and whether each of two reports has been made. Each flag reads as false
 * until it is set, and every setter commits at once through PrefsBase.
 */
package com.priverix.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class AdConfigPrefs extends PrefsBase {
  private static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences("comm_ad_config", Context.MODE_PRIVATE);
  }

  public static boolean isReportEnabled(Context context) {
    return getBooleanOrDefault(getPrefs(context), "enable_report", false);
  }

  public static void setReportEnabled(Context context, boolean reportEnabled) {
    putBoolean(getPrefs(context), "enable_report", reportEnabled);
  }

  public static boolean isFlurryReported(Context context) {
    return getBooleanOrDefault(getPrefs(context), "reported_flurry", false);
  }

  public static void setFlurryReported(Context context, boolean reported) {
    putBoolean(getPrefs(context), "reported_flurry", reported);
  }

  public static boolean isTapjoyReported(Context context) {
    return getBooleanOrDefault(getPrefs(context), "reported_tapjoy", false);
  }

  public static void setTapjoyReported(Context context, boolean reported) {
    putBoolean(getPrefs(context), "reported_tapjoy", reported);
  }

  /**
   * Returns every entry in comm_ad_config, not only the three flags this class writes.
   */
  public static Map getAllPrefs(Context context) {
    return getPrefs(context).getAll();
  }
}
