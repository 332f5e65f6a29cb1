/*
 * Gives a message bubble its pressed look while a finger is down and restores the normal look on
 * release or cancel, through the adapter's setBubbleBackground.
 */
package com.priverix.feature.talk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class PressHighlightListener implements View.OnTouchListener{
	final TalkMessageAdapter owner;
	final TextView messageView;
	final boolean isSelf;
	
	PressHighlightListener(TalkMessageAdapter a, TextView v, boolean self) {
		owner = a;
		messageView = v;
		isSelf = self;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false at the end leaves every event to the view's own handling, so the long
		// press that opens the copy menu still fires.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.setBubbleBackground(messageView, true, isSelf);
			break;
		case MotionEvent.ACTION_UP:
			owner.setBubbleBackground(messageView, false, isSelf);
			break;
		case MotionEvent.ACTION_CANCEL:
			owner.setBubbleBackground(messageView, false, isSelf);
			break;
		default:
			break;
		}
		// not consumed
		return false;
	}
}
