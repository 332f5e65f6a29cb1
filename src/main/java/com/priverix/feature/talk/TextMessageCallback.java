/*
 * Completes a text message send started by TalkMessageSender.sendTextRequest. The uuid, sent as
 * request_id, locates the local row that was inserted as SENDING. A success sets it to COMPLETED
 * with the server msg_id and send_date, makes the sent text the room's last-message preview and
 * broadcasts the msg_id with TalkActivity.actionLastMessage. A failure sets the row to ERROR and
 * posts a send-error notification.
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

final class TextMessageCallback extends HashtableCallback {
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
    * 送信内容. 
    */
   final String content;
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
    * @param content 送信内容
    */
   TextMessageCallback(
           Handler handler, SendCompletionListener listener, android.content.Context context,
           String uuid, String talkRoomId, String content) {
     super(handler);
     this.listener = listener;
     this.context = context;
     this.uuid = uuid;
     this.talkRoomId = talkRoomId;
     this.content = content;
   }
   
  @Override
  public void onResult(Hashtable results) {
    // Called before the status check, so it fires for failed sends as well.
    if (listener != null) {
      listener.onSent();
    }
    if (ApiClient.isStatusOk(results)) {
      String msgId = (String) results.get("msg_id");
      // 送信済みの状態に変更する
      ContentValues values = new ContentValues();
      values.put("msg_id", msgId);
      values.put("send_date", (String) results.get("send_date"));
      values.put("send_st", SendStatus.COMPLETED.toString());
      context.getContentResolver().update(
          MessagesContract.contentUri, values, "uuid=?", new String[] { uuid });
      TalkRoomHelper helper = new TalkRoomHelper(context);
      // content is held on this callback so the sent text can be passed here as the preview,
      // together with the reply's send_date.
      helper.updateLastMessage((String) results.get("send_date"), talkRoomId, content,
          MessageType.TEXT.getValue(), true);

      TalkMessageSender.broadcastNewMessage(context, msgId);
    } else {
      // エラー状態に変更する
      ContentValues values = new ContentValues();
      // send_date keeps its provisional insert-time value and msg_id stays unset, so the row is
      // still found by uuid.
      values.put("send_st", SendStatus.ERROR.toString());
      context.getContentResolver().update(
          MessagesContract.contentUri, values, "uuid=?", new String[] { uuid });
      NotificationHelper.notifySendError(context, talkRoomId);
    }
  }
}
