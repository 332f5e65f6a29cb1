/*
 * Handles the server reply to a single message delete. On success it hides the message in the
 * adapter, removes it from the local store and refreshes the list. If the deleted message was the
 * room's latest, it then has TalkRoomHelper recompute the room's last message.
 */
package com.priverix.feature.talk;

import java.util.Hashtable;
import java.util.Map;

import com.priverix.common.util.UiHelper;
import com.priverix.data.provider.MessageStore;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

class DeleteEntryResponseHandler extends HashtableCallback {
    final DeleteConfirmClickListener parent;
    final UiHelper progressDialog;

    DeleteEntryResponseHandler(DeleteConfirmClickListener parent,UiHelper progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(Hashtable argHashtable) {
        // Progress is dismissed on any reply, success or failure; a failed reply shows nothing
        // further.
        progressDialog.dismissProgress();
        if (ApiClient.isStatusOk(argHashtable)) {
            parent.parent.talkFragment.visibilityByMsgId.put(parent.parent.messageId, false);
            boolean isLatestMessage = false;
            // 最新のメッセージを有するアイテムを削除しようとしている場合
            Map lastMessageEntry = MessageStore.getLatestMessage(parent.parent.roomId);
            if(lastMessageEntry != null){
                if (parent.parent.messageId.equals(lastMessageEntry.get("msg_id"))) {
                    isLatestMessage = true;
                }
            }
            MessageStore.deleteByMessageId(parent.parent.messageId);
            parent.parent.talkFragment.notifyDataSetChanged();
            if(isLatestMessage){
                TalkRoomHelper.refreshLastMessage(parent.parent.roomId);
            }
        }
    }
}
