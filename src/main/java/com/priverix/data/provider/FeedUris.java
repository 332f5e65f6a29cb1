package com.priverix.data.provider;

import android.net.Uri;

/**
 * Content URI of the feed provider's feed table, and the activity types that the side navigation
 * lists and that raise a notification.
 */
public class FeedUris {

  public static final Uri CONTENT_URI = Uri
      .parse("content://com.priverix.data.provider.feedprovider/feed");

  public static final Uri feedUri = CONTENT_URI;

  /**
   * 0 and 7 name a user (opened as a profile), 4 and 10 a tagged media.
   */
  public static final int[] activityTypes = { 0, 4, 7, 10 };

  /**
   * Keeps the rows whose feed_type is one of activityTypes, one "?" per type.
   */
  public static String getSelection() {
    StringBuilder sb = new StringBuilder("feed_type IN (");
    for (int i = 0; i < activityTypes.length; i++) {
      sb.append(i == 0 ? "?" : ",?");
    }
    return sb.append(")").toString();
  }

  public static String[] getSelectionArgs() {
    String[] args = new String[activityTypes.length];
    for (int i = 0; i < activityTypes.length; i++) {
      args[i] = String.valueOf(activityTypes[i]);
    }
    return args;
  }
}
