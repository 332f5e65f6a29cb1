package com.priverix.feature.talk;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    final TalkActivity activity;

    ShowMenuClickListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Despite the class name, this toggles the emoji pad.
        activity.toggleEmojiPad(v);
    }
}
