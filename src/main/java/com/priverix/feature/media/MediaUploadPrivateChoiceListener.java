package com.priverix.feature.media;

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
     * Answer "not display": return the prepared intent as private with RESULT_OK (-1) and close.
     */
    public void onClick(DialogInterface dialog, int which) {
        intent.putExtra("public_status", PublicStatus.PRIVATE);
        outer.activity.setResult(-1, intent);
        outer.activity.finish();
    }
}
