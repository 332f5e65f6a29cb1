/*
 * Clipboard writer for API 11 and later, chosen by ClipboardWriterFactory. It wraps the text in a
 * plain-text ClipData and sets that as the primary clip.
 */
package com.priverix.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

class ClipboardWriterApi11 implements ClipboardWriter {

	private final ClipboardManager clipboardManager;

	public ClipboardWriterApi11(Context context) {
		clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public void copyText(CharSequence str) {
		ClipData clip = ClipData.newPlainText("text/plain", str);
		clipboardManager.setPrimaryClip(clip);
	}

}
