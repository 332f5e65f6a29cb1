/*
 * Delete action for one message bubble: highlights the bubble, then shows a yes/no confirmation
 * dialog. Yes goes to DeleteConfirmClickListener, which sends entryMap to the server. Any
 * dismissal goes to DeleteDialogDismissListener, which removes the highlight. The fields are read
 * by those listeners and by DeleteEntryResponseHandler.
 */
package com.priverix.feature.talk;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.data.prefs.AppConfigPrefs;

import java.util.Map;

class DeleteMessageClickListener implements View.OnClickListener {
    final TalkMessageAdapter talkFragment;
    final View anchorView;
    final Map entryMap;
    final String messageId;
    final String roomId;

    DeleteMessageClickListener(TalkMessageAdapter talkFragment, View anchorView, Map entryMap, String messageId, String roomId) {
        this.talkFragment = talkFragment;
        this.anchorView = anchorView;
        this.entryMap = entryMap;
        this.messageId = messageId;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        talkFragment.setBubbleBackground(anchorView, true, true);

        String alertMsg = "";
        // The extra warning is appended only until a delete dialog has been dismissed once; after
        // that the dismiss listener has set the flag and the confirmation text is shown alone.
        if (!AppConfigPrefs.isDeleteMsgAlertDone()) {
            alertMsg = MyApplication.getInstance().getResources().getString(R.string.talk_msg_confirm_delete_alert);
        }
        AlertDialog deleteDialog = new AlertDialog.Builder(talkFragment.activity)
                .setMessage(MyApplication.getInstance().getResources().getString(R.string.talk_msg_confirm_delete) + alertMsg)
                .setPositiveButton(R.string.yes, new DeleteConfirmClickListener(this))
                .setNegativeButton(R.string.no, null).create();
        deleteDialog.setOnDismissListener(new DeleteDialogDismissListener(this));
        deleteDialog.show();
    }
}
