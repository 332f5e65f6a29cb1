/*
 * Handles the block menu for a suggested user. Index 0 opens a yes/no dialog naming the user; its
 * yes button runs SuggestRemoveOkListener, which reads this listener's userId. Index 1 does
 * nothing.
 */
package com.priverix.feature.friend;

import android.app.AlertDialog;

import com.priverix.R;
import com.priverix.common.ui.widget.OnIndexSelectedListener;

class SuggestRemoveConfirmListener implements OnIndexSelectedListener {

    final SuggestFriendListActivity activity;

    final String userName;

    final String userId;

    SuggestRemoveConfirmListener(SuggestFriendListActivity activity, String userName, String userId) {
        this.activity = activity;
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
        case 0:// ブロック
            new AlertDialog.Builder(activity.self).setMessage(
                    userName + "\n" + activity.getString(R.string.friend_list_confirm_block))
                    .setPositiveButton(R.string.yes, new SuggestRemoveOkListener(this))
                    .setNegativeButton(R.string.no, null).show();
            break;
        case 1:
            // do nothing
            break;
        // Any index other than 0 or 1 throws, so the menu must have no more than these two
        // entries.
        default:
            throw new RuntimeException("assert");
        }
    }
}
