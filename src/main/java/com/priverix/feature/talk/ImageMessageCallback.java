/*
 * Completes an image message send started by TalkMessageSender.sendImageRequest. The uuid, also
 * sent as request_id, locates the local row that was inserted as SENDING. A success sets that row
 * to COMPLETED with the server msg_id and send_date, updates the room's last-message summary and
 * broadcasts the msg_id. A failure sets the row to ERROR and posts a send-error notification. The
 * uploaded bitmap is recycled at the end in both cases.
 */
package com.priverix.feature.talk;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Handler;

import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.SendStatus;
import com.priverix.feature.notification.NotificationHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

final class ImageMessageCallback extends HashtableCallback {
  
  /**
   * コンテキスト.
   */
  final android.content.Context context;
  
  /**
   * トークルームID.
   */
  final String talkRoomId;
  
  /**
   * UUID.
   */
  final String uuid;
  
  /**
   * 送信画像.
   */
  final Bitmap image;
  
  /**
   * 送信完了時のリスナー.
   */
  final SendCompletionListener listener;

  /**
   * コンストラクタ.
   * @param handler ハンドラ
   * @param listener 送信完了時のリスナー
   * @param context コンテキスト
   * @param uuid UUID
   * @param talkRoomId トークルームID
   * @param image 送信画像
   */
  ImageMessageCallback(
          Handler handler, SendCompletionListener listener,
          android.content.Context context, String uuid, String talkRoomId, Bitmap image) {
    super(handler);
    this.listener = listener;
    this.context = context;
    this.uuid = uuid;
    this.talkRoomId = talkRoomId;
    this.image = image;
  }
  
  @Override
  public void onResult(Hashtable results) {
    // The listener is called before the status check, so it also hears about failed sends.
    if (listener != null) {
      listener.onSent();
    }
    if (ApiClient.isStatusOk(results)) {
      String msgId = (String) results.get("msg_id");
      ContentValues values = new ContentValues();
      values.put("msg_id", msgId);
      values.put("send_date", (String) results.get("send_date"));
      values.put("send_st", SendStatus.COMPLETED.toString());
      context.getContentResolver().update(MessagesContract.contentUri, values, "uuid=?",
          new String[] { uuid });
      TalkRoomHelper helper = new TalkRoomHelper(context);
      // Images pass null content, so only the type identifies the last message.
      helper.updateLastMessage((String) results.get("send_date"), talkRoomId, null,
          MessageType.IMAGE.getValue(), true);

      TalkMessageSender.broadcastNewMessage(context, msgId);
    } else {
      // 失敗にする
      ContentValues values = new ContentValues();
      // On failure, send_date keeps the provisional insert-time value and msg_id stays unset.
      values.put("send_st", SendStatus.ERROR.toString());
      context.getContentResolver().update(MessagesContract.contentUri, values, "uuid=?",
          new String[] { uuid });
      NotificationHelper.notifySendError(context, talkRoomId);
    }

    // A recycled bitmap can no longer be drawn, so nothing may use this image after the result
    // arrives.
    if (image != null && !image.isRecycled()) {
      image.recycle();
      System.gc();
    }
  }
}
