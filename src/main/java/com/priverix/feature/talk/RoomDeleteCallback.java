package com.priverix.feature.talk;

import android.content.Context;

import com.priverix.data.provider.MessageStore;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

final class RoomDeleteCallback extends HashtableCallback {

	final String roomId;
	final Context context;

	RoomDeleteCallback(String s, Context context) {

		roomId = s;
		this.context = context;

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onResult(Hashtable hashtable) {

		// Image files, message history and the room row are removed only on OK; any other result
		// leaves the room in place.
		if (ApiClient.isStatusOk(hashtable)) {

			// DBのトークの履歴を削除
			MessageStore.deleteImageFiles(roomId);
			MessageStore.deleteByRoom(roomId);
			// トークのインスタンスを削除
			context.getContentResolver().delete(TalkRoomContract.talkUri, "talk_room_id = ?", new String[] { roomId });

		}
	}
}
