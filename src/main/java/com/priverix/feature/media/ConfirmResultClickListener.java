/*
 * Click handler on the tag-editing screen that ends it with RESULT_OK. The result carries the
 * caption text and a status chosen from the toggle: checked gives PUBLIC, unchecked gives PRIVATE.
 */
package com.priverix.feature.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmResultClickListener implements View.OnClickListener {
    final MediaEditTagActivity activity;

    ConfirmResultClickListener(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The caller reads caption and public_status from these extras.
        Intent intent = (new Intent()).putExtra("caption", activity.captionText.getText().toString()).putExtra("public_status", activity.publicStatusToggle.isChecked() ? PublicStatus.PUBLIC : PublicStatus.PRIVATE);
        // The result is set before finish() so the caller receives these extras.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
