/*
 * Removes one message from MessageStore some time after its row is bound, and refreshes the room's
 * last message through TalkRoomHelper when the removed one was the latest.
 */
package com.priverix.feature.talk;

import com.priverix.data.provider.MessageStore;

import java.util.Map;

class MessageDeleteTask implements Runnable {
	final TalkMessageAdapter owner;
	final String roomId;
	final String msgId;

	MessageDeleteTask(TalkMessageAdapter messageAdapter, String talkRoomId,
			String msgId) {
		owner = messageAdapter;
		roomId = talkRoomId;
		this.msgId = msgId;
	}

	@Override
	public void run() {
		// The latest check must come before the delete, because afterwards the store's latest is
		// another message; no latest counts as not latest.
		Map m = MessageStore.getLatestMessage(roomId);
		Boolean isLatest;
		if (m != null) {
			if (msgId.equals(m.get("msg_id"))) {
				isLatest = true;
			} else {
				isLatest = false;
			}
		} else {
			isLatest = false;
		}

		MessageStore.deleteByMessageId(msgId);

		if (isLatest) {
			TalkRoomHelper.refreshLastMessage(roomId);
		}
	}

}
