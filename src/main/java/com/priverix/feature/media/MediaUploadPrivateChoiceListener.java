/*
 * Not-display button of the self-tag dialog on the upload screen. It reuses the intent already
 * filled by MediaUploadConfirmClickListener, so only the status is added here.
 */
package com.priverix.feature.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class MediaUploadPrivateChoiceListener implements android.content.DialogInterface.OnClickListener {
    final MediaUploadConfirmClickListener outer;
    final Intent intent;

    MediaUploadPrivateChoiceListener(MediaUploadConfirmClickListener outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    /**
     * Answer "not display": return the prepared intent as private with RESULT_OK and close.
     */
    public void onClick(DialogInterface dialog, int which) {
        // public_status is absent until now, because the confirm handler adds it only on its
        // branch without a dialog.
        intent.putExtra("public_status", PublicStatus.PRIVATE);
        outer.activity.setResult(Activity.RESULT_OK, intent);
        outer.activity.finish();
    }
}
