/*
 * Confirm button of the upload screen. It builds the result intent with the file path, delete
 * flag, tagged user ids and caption, saves the path to prefs and passes the displayed bitmap
 * through TalkActivity.pendingImage. It then finishes with RESULT_OK and a public status. If the
 * user tagged themself while tag approval is on, a dialog asks first, and its two listeners finish
 * with the status chosen.
 */
package com.priverix.feature.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.talk.TalkActivity;

import java.util.ArrayList;
import java.util.List;

class MediaUploadConfirmClickListener implements View.OnClickListener {
    final MediaUploadActivity activity;

    MediaUploadConfirmClickListener(MediaUploadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // User ids from the default tags come first, followed by those from newly added tags.
        List userIds = activity.concatLists(activity.extractUserIds(activity.filterUserTags(activity.defaultTags)), activity.extractUserIds(activity.filterUserTags(activity.newTags)));
        // The cast selects the Serializable overload of putExtra, because List itself is not
        // Serializable.
        Intent intent = (new Intent()).putExtra("file_path", activity.filePath).putExtra("will_delete", activity.willDelete).putExtra("user_ids", (ArrayList) userIds);
        AppConfigPrefs.setTmpSendImagePath(activity.getApplicationContext(), activity.filePath);
        intent.putExtra("caption", activity.captionText.getText().toString());
        ImageView imgView = (ImageView) activity.findViewById(R.id.image_view);
        // With no drawable in the image view, nothing is returned and the screen stays open. The
        // cast assumes the drawable is a BitmapDrawable.
        if (imgView.getDrawable() != null) {
            // The bitmap travels through a static field rather than as an intent extra.
            TalkActivity.pendingImage = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
            // Tagging yourself while tag approval is on asks about visibility. Otherwise the
            // result is public.
            if (userIds.contains(UserPrefs.getUserId(activity.activity)) && SettingsPrefs.isNeedTagApproval(activity.activity)) {
                (new AlertDialog.Builder(activity.activity)).setTitle(R.string.confirm).setMessage(R.string.confirm_public).setPositiveButton(R.string.display, new PublicStatusClickListener(this, intent)).setNegativeButton(R.string.not_display, new MediaUploadPrivateChoiceListener(this, intent)).show();
            } else {
                intent.putExtra("public_status", PublicStatus.PUBLIC);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
