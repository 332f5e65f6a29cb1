/*
 * Handles a pick from an index-based menu for a search result. Index 0 opens a yes/no dialog that
 * shows the user's display name and the block confirmation text. Its yes button gets this
 * listener, and BlockConfirmOkListener reads activity and userInfo back from it.
 */
package com.priverix.feature.friend;

import android.app.AlertDialog;

import com.priverix.R;
import com.priverix.common.ui.widget.OnIndexSelectedListener;
import com.priverix.common.util.CommonUtils;

import java.util.Map;

class BlockConfirmListener implements OnIndexSelectedListener {

    final FriendSearchActivity activity;

    final Map                  userInfo;

    BlockConfirmListener(FriendSearchActivity activity, Map userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onIndexSelected(int index) {
        // Only index 0 is handled; any other index leaves the switch and does nothing.
        switch (index) {
        case 0:
            new AlertDialog.Builder(activity.activity).setMessage(
                    CommonUtils.getDisplayNameWithFallback(userInfo) + "\n"
                            + activity.getString(R.string.friend_list_confirm_block))
                            .setPositiveButton(R.string.yes, new BlockConfirmOkListener(this))
                            .setNegativeButton(R.string.no, null).show();
            break;
        }
    }
}
