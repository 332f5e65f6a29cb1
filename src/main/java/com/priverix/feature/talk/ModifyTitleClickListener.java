/*
 * Opens TalkTitleModifyActivity for the current room with request code 0. The current title is
 * added only when it is non-empty, so the editor can start from it.
 */
package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

import com.priverix.common.util.CommonUtils;

class ModifyTitleClickListener implements View.OnClickListener {
    final TalkGroupConfigActivity activity;

    ModifyTitleClickListener(TalkGroupConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(),
                TalkTitleModifyActivity.class);
        intent.putExtra("room_id", activity.roomId);
        if (!CommonUtils.isEmpty(activity.roomTitle))
            intent.putExtra("room_title", activity.roomTitle);
        activity.startActivityForResult(intent,
                0);
    }
}
