package com.priverix.data.config;

import com.priverix.data.storage.MediaStorage;

/**
 * One year in seconds, the same as MediaStorage.maxAge. A message still being sent is dated this
 * far ahead, so it stays below the sent ones.
 */
public class TimeConfig {
  public static final int maxAge = MediaStorage.maxAge;
}
