/*
 * Abstraction for copying plain text to the system clipboard, whatever the API level.
 */
package com.priverix.common.util;

public interface ClipboardWriter {

	public void copyText(CharSequence str);

}
