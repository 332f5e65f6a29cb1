/*
 * Clears the dialog tag on the bubble when its resend/delete menu closes, which lets
 * TalkMessageMenuListener open that bubble's menu again.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;
import android.view.View;

import com.priverix.R;

class MenuDismissListener implements DialogInterface.OnDismissListener {
    final TalkMessageMenuListener owner;
    final View anchorView;

    MenuDismissListener(TalkMessageMenuListener owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        anchorView.setTag(R.id.TAG_VIEW_DIALOG, null);
    }
}
