package com.priverix.data.constants;

import android.os.Build;

public class CommonConstants {
  /**
   * From Android 4.0.4 (API 15) GCM no longer needs a Google account on the device, so the
   * account-missing dialog is shown only below it.
   */
  public static final int ACCOUNTS_UPDATE_LISTENER_API_VALUE = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
}
