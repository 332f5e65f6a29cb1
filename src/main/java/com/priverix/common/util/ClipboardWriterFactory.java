/*
 * Picks the clipboard implementation by SDK level: the legacy text-only manager below Honeycomb
 * (API 11), and the ClipData-based writer from Honeycomb on.
 */
package com.priverix.common.util;

import android.content.Context;
import android.os.Build;

public class ClipboardWriterFactory {
	public static ClipboardWriter createClipboardWriter(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return new LegacyClipboardWriter(context);
		} else {
			return new ClipboardWriterApi11(context);
		}
	}
}
