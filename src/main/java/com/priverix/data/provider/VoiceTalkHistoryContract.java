/*
 * Holds the single content URI for the voice talk history table; implementing BaseColumns adds _ID
 * and _COUNT.
 */
package com.priverix.data.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class VoiceTalkHistoryContract implements BaseColumns {

  public static final Uri CONTENT_URI = Uri
      .parse("content://com.priverix.data.provider.voice_talk_history_provider/voice_talk_history");
}
