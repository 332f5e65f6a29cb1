/*
 * Holds static settings for media handling: a cache directory, size limits, bitmap decode options
 * and request codes. cacheDir is computed once at class load through getStorageDir. getStorageDir
 * tries three environment variables in a fixed order, then the external storage directory or its
 * ext_sd subfolder. It falls back to the public DCIM directory when the chosen path cannot be
 * written.
 */
package com.priverix.data.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import app.util.config.FeatureFlags;

import java.io.File;

public class MediaStorage {
  public final static String[] userFields = {
      "user_birthday"
  };

  public final static String    cacheDir    = getStorageDir() + File.separator + ".comm";
  public static int             cacheLimit  = 15;
  public static int             thumbLimit  = 20;
  public static int             sampleSize  = 1;
  /**
   * 60*60*24*365 = 31,536,000, the number of seconds in a 365-day year.
   */
  public static int             maxAge      = 60 * 60 * 24 * 365;
  /**
   * Read once at class load, so this value stays fixed for the life of the process.
   */
  public final static boolean   hasFeature  = FeatureFlags.isEnabled(35);

  public static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

  static {
    // RGB_565 stores 2 bytes per pixel instead of 4 and drops the alpha channel.
    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    decodeOptions.inPurgeable = true;
  }

  private static String findExternalStorage() {

    // An environment path is used only if it is set and exists. Otherwise the next candidate is
    // tried.
    String path = System.getenv("EXTERNAL_ALT_STORAGE");
    if (path != null && new File(path).exists()) {
      return path;
    }

    path = System.getenv("EXTERNAL_STORAGE2");
    if (path != null && new File(path).exists()) {
      return path;
    }

    path = System.getenv("EXTERNAL_STORAGE");
    if (path != null && new File(path).exists()) {
      return path;
    }

    File storageDetail = Environment.getExternalStorageDirectory();
    path = storageDetail.getPath();

    // If an ext_sd folder exists under external storage, it is preferred over the storage root.
    File sdcard = new File(path + "/ext_sd");
    if (sdcard.exists()) {
      path = sdcard.getPath();
    }

    return path;
  }

  /**
   * SDカードがなくてもaccessを確保する。
   */
  public static String getStorageDir() {
    String storage = findExternalStorage();
    File storagefile = new File(storage);
    // The DCIM fallback is returned without checking that it is writable.
    if (!storagefile.canWrite()) {
      return Environment
          .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
          .getAbsolutePath();
    }
    return storage;
  }

  /**
   * Toast.LENGTH_SHORT: how long ToastTask shows a message.
   */
  public static final int TOAST_DURATION = Toast.LENGTH_SHORT;

  /**
   * Each request code is a distinct value from 12 to 17, so result callbacks can tell the requests
   * apart.
   */
  public static int requestCamera = 12;
  public static int requestGallery = 13;
  public static int requestCrop = 14;
  public static int requestPermission = 15;
  public static int requestPick = 16;
  public static int requestSave = 17;
}
