/*
 * Clipboard writer for devices below API 11. It uses android.text.ClipboardManager, whose setText
 * replaces the clipboard contents with plain text.
 */
package com.priverix.common.util;

import android.content.Context;
import android.text.ClipboardManager;

class LegacyClipboardWriter implements ClipboardWriter {

	private final ClipboardManager clipboardManager;

	public LegacyClipboardWriter(Context context) {
		clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public void copyText(CharSequence str) {
		clipboardManager.setText(str);
	}

}
