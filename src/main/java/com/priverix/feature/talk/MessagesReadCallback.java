/*
 * After the server accepts read receipts for a batch of messages, clears the unread marker on
 * those messages in the local store. A failed status leaves every row untouched.
 */
package com.priverix.feature.talk;

import android.content.ContentValues;
import android.os.Handler;

import com.priverix.data.provider.MessagesContract;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

class MessagesReadCallback extends HashtableCallback {

  /**
   * {@link TalkActivity}
   */
  final TalkActivity activity;

  /**
   * メッセージデータ.
   */
  final ArrayList messages;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkActivity}
   * @param handler ハンドラ
   * @param messages メッセージデータ
   */
  MessagesReadCallback(TalkActivity activity, Handler handler,
      ArrayList messages) {
    super(handler);
    this.activity = activity;
    this.messages = messages;
  }

  @Override
  public void onResult(Hashtable results) {
    if (ApiClient.isStatusOk(results)) {
      // 成功したら未読の解除を行う
      ContentValues contentValues = new ContentValues();
      // Unread is cleared by setting msg_read_unread to NULL for each matched row.
      contentValues.putNull("msg_read_unread");
      StringBuilder placeholders = new StringBuilder();
      ArrayList<String> msgIds = new ArrayList<String>();
      Iterator iterator = messages.iterator();
      while (iterator.hasNext()) {
        Hashtable message = (Hashtable) iterator.next();
        String msgId = (String) message.get("msg_id");
        // Entries without msg_id are skipped, so placeholders and arguments stay equal in count.
        // For example, three messages, one without an id, give "msg_id in (?,?)" with two
        // arguments.
        if (msgId == null) {
          continue;
        }
        if (placeholders.length() > 0) {
          placeholders.append(",");
        }
        placeholders.append("?");
        msgIds.add(msgId);
      }
      activity.getContentResolver().update(MessagesContract.contentUri, contentValues,
          "msg_id in (" + placeholders + ")", msgIds.toArray(new String[msgIds.size()]));
    }
  }
}
