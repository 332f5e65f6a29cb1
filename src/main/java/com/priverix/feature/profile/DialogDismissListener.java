/*
 * Dismissal hook that calls releaseTap on the host's activity every time the dialog closes,
 * cancellation included.
 */
package com.priverix.feature.profile;

import android.content.DialogInterface;

/**
 * ダイアログの終了通知を受け取る
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    final ProfilePhotoPickListener host;

    DialogDismissListener(final ProfilePhotoPickListener host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.activity.releaseTap();
    }
}
