package com.priverix.data.config;

import com.priverix.data.storage.MediaStorage;

/**
 * Emoji size factor, the same as MediaStorage.thumbLimit.
 */
public class AppConstants {
  public static final int thumbLimit = MediaStorage.thumbLimit;
}
