/*
 * Send-completion hook for a resent message: clears the bubble's dialog tag so its menu can be
 * opened again.
 */
package com.priverix.feature.talk;

import com.priverix.R;

class MenuClearCallback implements SendCompletionListener {
    final MessageMenuCallback parent;

    MenuClearCallback(MessageMenuCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSent() {
        parent.anchorView.setTag(R.id.TAG_VIEW_DIALOG, null);
    }
}
