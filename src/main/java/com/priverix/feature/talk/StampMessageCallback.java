/*
 * Completes a stamp message send started by TalkMessageSender.sendStampRequest. The uuid, also
 * sent as request_id, locates the local row that was inserted as SENDING. A success sets it to
 * COMPLETED with the server msg_id and send_date, updates the room's last-message summary and
 * broadcasts the msg_id with TalkActivity.actionLastMessage. A failure sets it to ERROR and posts
 * a send-error notification.
 */
package com.priverix.feature.talk;

import android.content.ContentValues;
import android.os.Handler;

import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.SendStatus;
import com.priverix.feature.notification.NotificationHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

final class StampMessageCallback extends HashtableCallback {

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
   */
  StampMessageCallback(Handler handler, SendCompletionListener listener,
          android.content.Context context, String uuid, String talkRoomId) {
    super(handler);
    this.listener = listener;
    this.context = context;
    this.uuid = uuid;
    this.talkRoomId = talkRoomId;
  }
  
  @Override
  public void onResult(Hashtable results) {
    // Runs before the status check, so the listener hears about failures too.
    if (listener != null) {
      listener.onSent();
    }
    if (ApiClient.isStatusOk(results)) {
      String msgId = (String) results.get("msg_id");

      // 送信済みの状態に変更する
      ContentValues values = new ContentValues();
      values.put("msg_id", msgId);
      values.put("send_date", (String) results.get("send_date"));
      // The server send_date replaces the provisional one written at insert time, which is the
      // current time plus TimeConfig.maxAge.
      values.put("send_st", SendStatus.COMPLETED.toString());
      context.getContentResolver().update(MessagesContract.contentUri, values, "uuid=?",
          new String[] { uuid });

      TalkRoomHelper helper = new TalkRoomHelper(context);
      helper.updateLastMessage((String) results.get("send_date"), talkRoomId, null,
          MessageType.STAMP.getValue(), true);
      TalkMessageSender.broadcastNewMessage(context, msgId);
    } else {
      // エラーにする
      ContentValues values = new ContentValues();
      // msg_id and send_date are left as they were inserted.
      values.put("send_st", SendStatus.ERROR.toString());
      context.getContentResolver().update(MessagesContract.contentUri, values, "uuid=?",
          new String[] { uuid });
      NotificationHelper.notifySendError(context, talkRoomId);
    }
  }
}
