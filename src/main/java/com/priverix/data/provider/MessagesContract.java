/*
 * Holds the messages provider URI; BaseColumns adds the standard _id and _count column names.
 */
package com.priverix.data.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class MessagesContract implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://com.priverix.data.provider.messagesprovider/messages");

}
