/*
 * Inserts the tapped emoji, wrapped in parentheses, into the pad's edit text at the cursor,
 * replacing any selected range.
 */
package com.priverix.feature.talk;

import android.text.Editable;
import android.view.View;

import com.priverix.data.storage.MediaStorage;

class EmojiClickListener implements View.OnClickListener {

	final String emoji;
	final EmojiPadAdapter adapter;

	EmojiClickListener(EmojiPadAdapter adapter, String emoji) {
		this.adapter = adapter;
		this.emoji = emoji;
	}

	public void onClick(View view) {
		String text = "(" + emoji + ")";
		// The size passed is MediaStorage.cacheLimit times the display density, so on a density of
		// 2.0 the value doubles.
		CharSequence emojiText = EmojiResources.buildEmojiText(adapter.context, text,
				MediaStorage.cacheLimit * adapter.context.getResources().getDisplayMetrics().density);
		Editable editable = adapter.editText.getText();
		// A negative index means there is no selection, so it is clamped to 0. The min and max put
		// the pair in order, so a backward selection with start 5 and end 2 replaces 2 to 5.
		int start = Math.max(adapter.editText.getSelectionStart(), 0);
		int end = Math.max(adapter.editText.getSelectionEnd(), 0);
		editable.replace(Math.min(start, end), Math.max(start, end), emojiText);
	}

}
