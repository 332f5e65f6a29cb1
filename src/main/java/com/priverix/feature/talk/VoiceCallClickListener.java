/*
 * Confirm button of the voice call dialog: starts VoiceTalkActivity as the caller for this talk.
 * It stops with a toast instead when the device has no IP address or when CommonUtils reports the
 * partner withdrawn.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;
import android.content.Intent;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.feature.voice_talk.VoiceTalkActivity;

import java.util.Date;

class VoiceCallClickListener implements DialogInterface.OnClickListener {
    final TalkMessageAdapter talkFragment;
    final String talkId;

    VoiceCallClickListener(TalkMessageAdapter talkFragment, String talkId) {
        this.talkFragment = talkFragment;
        this.talkId = talkId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ネットワーク状態を確認します。
        if (CommonUtils.hasNoIpAddress(talkFragment.context)) {
            UiHelper.showToast(talkFragment.context.getString(R.string.voice_talk_retry_call));
            return;
        }
        if (!CommonUtils.toastIfWithdrawnById(talkFragment.partnerUserId)) {
            Intent intent = new Intent(talkFragment.context,
                    VoiceTalkActivity.class);
            // The intent is stamped to expire five seconds after it is built; e.g. one created at
            // t ms carries t + 5000.
            intent.putExtra("intent_expire",
                    new Date().getTime() + 5000L);
            intent.putExtra("talk_id", talkId);
            intent.putExtra("target", "call");
            talkFragment.activity.startActivity(intent);
        }

    }
}
