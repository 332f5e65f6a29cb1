/*
 * Static helpers that the preference classes share for reading and writing single keys of a
 * SharedPreferences. Each put opens an editor, sets one key and calls commit(), which writes
 * synchronously, so every put is a separate disk write. Unset keys read as null for strings, 0 for
 * longs, false for booleans and -1 for ints, unless an OrDefault variant is used.
 */
package com.priverix.data.prefs;

import android.content.SharedPreferences;

public class PrefsBase {
  protected static String getString(SharedPreferences prefs, String key) {
    return getStringOrDefault(prefs, key, (String) null);
  }

  protected static String getStringOrDefault(SharedPreferences prefs, String key, String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  protected static void putString(SharedPreferences prefs, String key, String value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.commit();
  }

  /**
   * Returns a boxed Long, which callers that assign it to a long unbox.
   */
  protected static Long getLong(SharedPreferences prefs, String key) {
    return Long.valueOf(prefs.getLong(key, 0L));
  }

  protected static Long getLongOrDefault(SharedPreferences prefs, String key, long defaultValue) {
    return Long.valueOf(prefs.getLong(key, defaultValue));
  }

  protected static void putLong(SharedPreferences prefs, String key, Long value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(key, value.longValue());
    editor.commit();
  }

  protected static boolean getBoolean(SharedPreferences prefs, String key) {
    return prefs.getBoolean(key, false);
  }

  protected static boolean getFlag(SharedPreferences prefs, String key) {
    return prefs.getBoolean(key, false);
  }

  /**
   * defaultValue is unboxed, so passing null throws a NullPointerException.
   */
  protected static boolean getBooleanOrDefault(SharedPreferences prefs, String key, Boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue.booleanValue());
  }

  protected static void putBoolean(SharedPreferences prefs, String key, boolean value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  /**
   * -1 marks an unset key, and a stored -1 cannot be told apart from one.
   */
  protected static int getInt(SharedPreferences prefs, String key) {
    return prefs.getInt(key, -1);
  }

  protected static int getIntOrDefault(SharedPreferences prefs, String key, int defaultValue) {
    return prefs.getInt(key, defaultValue);
  }

  protected static void putInt(SharedPreferences prefs, String key, int value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.commit();
  }
}
