/*
 * Click handler that passes the clicked view to TalkActivity.toggleEmojiPad and keeps no state of
 * its own.
 */
package com.priverix.feature.talk;

import android.view.View;

class EmojiPadToggleListener implements View.OnClickListener {
    final TalkActivity activity;

    EmojiPadToggleListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEmojiPad(v);
    }
}
