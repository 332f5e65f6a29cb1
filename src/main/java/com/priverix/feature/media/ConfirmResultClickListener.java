package com.priverix.feature.media;

import android.content.Intent;
import android.view.View;

class ConfirmResultClickListener implements View.OnClickListener {
    final MediaEditTagActivity activity;

    ConfirmResultClickListener(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The caller reads caption and public_status from these extras. -1 is Activity.RESULT_OK.
        Intent intent = (new Intent()).putExtra("caption", activity.captionText.getText().toString()).putExtra("public_status", activity.publicStatusToggle.isChecked() ? PublicStatus.PUBLIC : PublicStatus.PRIVATE);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
