/*
 * Submit button of the tag panel on the edit screen. It collects the ids of the selected friends.
 * If the user's own id is among them and tag approval is on, a dialog asks about visibility, and
 * each of its buttons calls updateTagsAndStatus. Otherwise the ids are applied as public right
 * away.
 */
package com.priverix.feature.media;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;

import java.util.List;

class PublicToggleClickListener implements View.OnClickListener {
    final MediaEditTagActivity activity;

    PublicToggleClickListener(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        List userIds = activity.extractUserIdsFromIntents(activity.friendAdapter.getSelectedItems());
        if (userIds.contains(UserPrefs.getUserId(activity.activity)) && SettingsPrefs.isNeedTagApproval(activity.activity)) {
            new AlertDialog.Builder(activity.activity).setTitle(R.string.confirm).setMessage(R.string.confirm_public).setPositiveButton(R.string.display, new PublicChoiceClickListener(this, userIds)).setNegativeButton(R.string.not_display, new PrivateChoiceClickListener(this, userIds)).show();
        } else {
            activity.updateTagsAndStatus(userIds, PublicStatus.PUBLIC);
        }
        // The panel starts closing immediately, before any dialog answer, so it is hidden
        // whichever button is pressed.
        activity.animateTagPanel(false);
    }
}
