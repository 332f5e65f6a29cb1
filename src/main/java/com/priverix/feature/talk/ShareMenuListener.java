/*
 * Acts on the choice made in the menu built by showCopyMenu: index 0 copies the message text to
 * the clipboard, index 1 sends it as plain text through an ACTION_SEND intent started from the
 * current activity, and any other index, such as cancel, does nothing.
 */
package com.priverix.feature.talk;

import android.content.Context;
import android.content.Intent;

import com.priverix.MyApplication;
import com.priverix.common.ui.widget.OnIndexSelectedListener;
import com.priverix.common.util.ClipboardWriterFactory;

class ShareMenuListener implements OnIndexSelectedListener {
	final TalkMessageAdapter owner;
	final Context context;
	final String text;

	ShareMenuListener(TalkMessageAdapter messageAdapter, Context c, String t) {
		owner = messageAdapter;
		context = c;
		text = t;
	}

	@Override
	public void onIndexSelected(int index) {
		switch (index) {
		case 0:
			// copy
			ClipboardWriterFactory.createClipboardWriter(context)
					.copyText(text);
			break;
		case 1:
			// Only share text
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			MyApplication.getCurrentActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}
}
