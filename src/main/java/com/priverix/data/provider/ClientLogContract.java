/*
 * Holds the client_log content URI; implementing BaseColumns adds the standard _ID and _COUNT
 * column names.
 */
package com.priverix.data.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ClientLogContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.priverix.data.provider.client_log_provider/client_log");
}
