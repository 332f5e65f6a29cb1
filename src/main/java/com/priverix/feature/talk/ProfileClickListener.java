/*
 * Opens the profile popup for the user behind a tapped icon, unless CommonUtils reports that user
 * withdrawn. user_st is read as a string and sent as an Integer, so a non-numeric value throws
 * NumberFormatException here. Outside a talk room the popup is told it came from a private talk.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

import com.priverix.common.util.CommonUtils;
import com.priverix.feature.profile.ProfilePopupActivity;

import java.util.Map;

class ProfileClickListener implements View.OnClickListener {
    final TalkMessageAdapter talkFragment;
    final Map userInfo;

    ProfileClickListener(TalkMessageAdapter talkFragment, Map userInfo) {
        this.talkFragment = talkFragment;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.toastIfWithdrawn(userInfo)) {
            return;
        }

        Intent intent = new Intent(talkFragment.activity,ProfilePopupActivity.class);
        intent.putExtra("user_id", (String)userInfo.get("user_id"));
        intent.putExtra("user_st", Integer.valueOf((String)userInfo.get("user_st")));

        if (!talkFragment.isTalkRoom) {
            intent.putExtra("from","from_private_talk");
        }

        talkFragment.activity.startActivity(intent);
    }
}
