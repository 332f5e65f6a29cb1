/*
 * Call button handler in the message list. It does nothing further when
 * CommonUtils.toastIfWithdrawnById reports the partner withdrawn. While messages are being
 * selected it shows a can't-call toast, and otherwise it opens the voice call dialog.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;

class CallClickListener implements View.OnClickListener {
    final TalkMessageAdapter talkFragment;

    CallClickListener(TalkMessageAdapter talkFragment) {
        this.talkFragment = talkFragment;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.toastIfWithdrawnById(talkFragment.partnerUserId)) {
            // 選択中の場合にはトースト表示で何もしないようにする
            if (talkFragment.isSelectionMode()) {
                UiHelper.showToast(talkFragment.context.getString(R.string.talk_can_not_call_msg));
            } else {
                talkFragment.showVoiceTalkDialog();
            }
        }
    }
}
