/*
 * Saves the server media_id of an uploaded image on the image data row of the message that has the
 * given uuid. TalkMessageSender passes this callback to uploadImage together with
 * ImageMessageCallback.
 */
package com.priverix.feature.talk;

import android.content.ContentValues;
import android.os.Handler;

import com.priverix.data.provider.ImageDataContract;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

final class ImageUploadCallback extends HashtableCallback {

  /**
   * コンテキスト.
   */
  final android.content.Context context;
  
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
   */
  ImageUploadCallback(Handler handler, SendCompletionListener listener,
      android.content.Context context, String uuid) {
    super(handler);
    this.listener = listener;
    this.context = context;
    this.uuid = uuid;
  }
  
  @Override
  public void onResult(Hashtable results) {
    if (listener != null) {
      listener.onSent();
    }
    // The listener is called before the status check; a failed upload changes no row.
    if (ApiClient.isStatusOk(results)) {
      // アップロード結果からmedia_idを取得してDBに保存する
      ContentValues values = new ContentValues();
      values.put("media_id", (String) results.get("media_id"));
      // The result is "id=(SELECT image_data_id FROM messages WHERE uuid=?)", so the update hits
      // the image data row that the message row points to.
      String imageDataIdSql = String.format("%s=(SELECT %s FROM %s WHERE uuid=?)",
              "id",
              "image_data_id",
              "messages");
      context.getContentResolver().update(ImageDataContract.contentUri,
              values,
              imageDataIdSql,
              new String[]{uuid});
    }
  }
}
