/*
 * Static helpers over the messages content provider, all using the application's ContentResolver.
 * They delete messages by talk room or by message id, read a room's newest message as a map, and
 * evict a room's image URLs from the ImageLoader cache. deleteImageFiles reads the message rows to
 * find those URLs, so it must run before deleteByRoom for the same room.
 */
package com.priverix.data.provider;

import android.database.Cursor;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.feature.media.ImageLoader;

import java.util.Map;

public class MessageStore {

	public static void deleteByRoom(String talkRoomId) {
		MyApplication.getInstance().getContentResolver()
				.delete(MessagesContract.contentUri,
						"talk_room_id=?",
						new String[] {
								talkRoomId
						}
				);
	}

	public static void deleteByMessageId(String messageId) {
		MyApplication.getInstance().getContentResolver()
				.delete(MessagesContract.contentUri,
						"msg_id=?",
						new String[] {
								messageId
						}
				);
	}

	/**
	 * Returns null for a room with no messages; LIMIT is carried in the sort order because the
	 * provider query takes no limit argument.
	 */
	public static Map getLatestMessage(String talkRoomId) {
		String selection = "talk_room_id= ? ";
		String[] arg = {
				talkRoomId
		};
		String sortOrder = "send_date DESC limit 1";

		Map latestMessage = null;
		Cursor cMsg = MyApplication.getInstance().getContentResolver().query(
				MessagesContract.contentUri, null, selection, arg, sortOrder);
		if (cMsg.moveToFirst()) {
			// The row is copied into a map before the cursor is closed, so the close must stay
			// after this call.
			latestMessage = CommonUtils.cursorToMap(cMsg);
			cMsg.close();
		}
		else {
			cMsg.close();

		}
		return latestMessage;
	}

	public static void deleteImageFiles(String talkRoomId) {
		Cursor result = MyApplication
				.getInstance()
				.getContentResolver()
				.query(MessagesContract.contentUri,
						new String[] {
								"thumb_url",
								"image_url"
						},
						"talk_room_id = ? AND msg_type = ?",
						new String[] {
								talkRoomId,
								MessageType.IMAGE.value
						}, null
				);
		ImageLoader ilg = ImageLoader.getInstance(MyApplication.getInstance());
		// For each IMAGE row, both the thumbnail and full-size URLs are removed from the loader
		// cache; the message rows themselves are left in place.
		while (result.moveToNext()) {
			String thumbUrl = result.getString(result.getColumnIndex("thumb_url"));
			String imageUrl = result.getString(result.getColumnIndex("image_url"));
			ilg.removeCache(thumbUrl);
			ilg.removeCache(imageUrl);
		}
		result.close();
	}
}
