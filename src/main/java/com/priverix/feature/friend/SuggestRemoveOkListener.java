/*
 * Runs on the yes button of the suggestion block dialog and blocks the parent listener's userId
 * through FriendActionHandler, with no result callback.
 */
package com.priverix.feature.friend;

import android.content.DialogInterface;

import com.priverix.data.provider.ResultCallback;
import com.priverix.data.provider.FriendActionHandler;

class SuggestRemoveOkListener implements DialogInterface.OnClickListener {

    final SuggestRemoveConfirmListener parent;

    SuggestRemoveOkListener(SuggestRemoveConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new FriendActionHandler(null, parent.activity.getApplicationContext()).blockFriendAndNotify(parent.userId,
                (ResultCallback) null);
    }
}
