/*
 * Opens the stamp download screen for a stamp category shown in a message, with request code 4.
 * StampCache first strips the trash suffix from the category id. The stripped id is then passed as
 * a parameter through StampDownloadParams.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.common.util.ActivityLauncher;
import com.priverix.feature.stamp.StampCache;
import com.priverix.feature.stamp.StampDownloadActivity;

class StampDownloadClickListener implements View.OnClickListener {
    final TalkMessageAdapter talkFragment;
    final String categoryId;

    StampDownloadClickListener(TalkMessageAdapter talkFragment, String categoryId) {
        this.talkFragment = talkFragment;
        this.categoryId = categoryId;
    }

    @Override
    public void onClick(View v) {
        String stampId = StampCache.stripTrashSuffix(categoryId);
        ActivityLauncher.startActivityForResult(StampDownloadActivity.class,
                new StampDownloadParams(this, stampId), talkFragment.activity,
                4);
    }
}
