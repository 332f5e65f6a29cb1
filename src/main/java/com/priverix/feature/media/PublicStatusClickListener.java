/*
 * Dialog button handler that marks the pending result as public, returns it to the caller as
 * RESULT_OK and closes the owner's activity.
 */
package com.priverix.feature.media;

import android.content.DialogInterface;
import android.content.Intent;

class PublicStatusClickListener implements DialogInterface.OnClickListener {

    final MediaUploadConfirmClickListener owner;
    final Intent intent;

    PublicStatusClickListener(final MediaUploadConfirmClickListener owner, final Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        intent.putExtra("public_status", PublicStatus.PUBLIC);
        owner.activity.setResult(android.app.Activity.RESULT_OK, intent);
        owner.activity.finish();
    }

}
