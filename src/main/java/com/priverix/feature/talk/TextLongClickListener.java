/*
 * Opens the copy and share menu for a message's text on long press, returning true so the press
 * counts as handled.
 */
package com.priverix.feature.talk;

import android.view.View;

class TextLongClickListener implements View.OnLongClickListener{
	final TalkMessageAdapter owner;
	final String text;
	
	TextLongClickListener(TalkMessageAdapter messageAdapter, String t) {
		owner = messageAdapter;
		text = t;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.showCopyMenu(text);
		return true;
	}
}
