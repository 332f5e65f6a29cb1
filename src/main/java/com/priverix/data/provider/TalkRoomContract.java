/*
 * Content URIs of the talk room provider: one for talk rows and one for upserts.
 */
package com.priverix.data.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class TalkRoomContract implements BaseColumns {

    /** 接続先URI */
    public static final Uri talkUri = Uri.parse("content://com.priverix.data.provider.talkroomprovider/talk");
    public static final Uri upsertUri = Uri.parse("content://com.priverix.data.provider.talkroomprovider/upsert");
}
