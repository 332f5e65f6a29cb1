package com.priverix.feature.talk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.DateUtils;
import com.priverix.data.config.TimeConfig;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.SendStatus;
import com.priverix.feature.media.PublicStatus;
import com.priverix.feature.media.TagObjectType;
import com.priverix.system.api.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sends text, image and stamp messages. Each message first gets a local row in SENDING state, and
 * its callback then marks that row COMPLETED or ERROR by uuid.
 */
public class TalkMessageSender {

  /**
   * テキストを送信する.
   *
   * @param listener 完了時のリスナー
   * @param context android.content.Context
   * @param handler Handler
   * @param talkRoomId トークルームID
   * @param content 内容
   */
  public static void sendText(
      SendCompletionListener listener, Context context, Handler handler, String talkRoomId,
      String content) {
    // The uuid is both the local row key and the request_id, and callbacks find the row with
    // "uuid=?".
    String uuid = CommonUtils.generateDeviceToken(context);
    // The row is inserted before the request, so the message shows as sending while the request is
    // in flight.
    insertTextMessage(context, uuid, talkRoomId, content);
    sendTextRequest(listener, context, handler, uuid, talkRoomId, content);
  }

  /**
   * 画像を送信する.
   *
   * @param listener 完了時のリスナー
   * @param context android.content.Context
   * @param handler Handler
   * @param talkRoomId トークルームID
   * @param image 画像
   * @param objectIds 対象のユーザーID
   * @param publicStatus 公開ステータス
   * @param caption キャプション
   */
  public static void sendImage(
      SendCompletionListener listener, Context context, Handler handler, String talkRoomId,
      Bitmap image, List objectIds, PublicStatus publicStatus, String caption) {
    // Width and height are joined with a colon, for example 640x480 gives "640:480".
    String aspectRatio = image.getWidth() + ":" + image.getHeight();
    String uuid = CommonUtils.generateDeviceToken(context);
    insertImageMessage(context, uuid, talkRoomId, image, aspectRatio, objectIds, publicStatus,
        caption);
    sendImageRequest(listener, context, handler, uuid, talkRoomId, image, aspectRatio, objectIds,
        publicStatus, caption);
  }

  /**
   * スタンプを送信する.
   *
   * @param listener 完了時のリスナー
   * @param context android.content.Context
   * @param handler Handler
   * @param talkRoomId トークルームID
   * @param stampId スタンプID
   * @param stampUrl スタンプURL
   */
  public static void sendStamp(
      SendCompletionListener listener, Context context, Handler handler, String talkRoomId,
      String stampId, String stampUrl) {
    // Same insert-then-request order as text: the local row must exist before a callback updates
    // it by uuid.
    String uuid = CommonUtils.generateDeviceToken(context);
    insertStampMessage(context, uuid, talkRoomId, stampId, stampUrl);
    sendStampRequest(listener, context, handler, uuid, talkRoomId, stampId);
  }

  /**
   * DBにテキストメッセージを挿入する.
   *
   * @param context android.content.Context
   * @param uuid UUID
   * @param talkRoomId トークルームID
   * @param content 本文
   */
  private static void insertTextMessage(
      Context context, String uuid, String talkRoomId, String content) {
    ContentValues cv = new ContentValues();
    cv.put("uuid", uuid);
    cv.put("talk_room_id", talkRoomId);
    // This provisional date is overwritten with the server send_date when the send succeeds. On
    // error it is kept.
    cv.put("send_date", DateUtils.currentUnixTime() + TimeConfig.maxAge);
    cv.put("send_st", SendStatus.SENDING.toString());
    cv.put("content", content);
    cv.put("msg_type", MessageType.TEXT.getValue());
    cv.put("send_user", UserPrefs.getUserId(context));
    context.getContentResolver().insert(MessagesContract.contentUri, cv);
  }

  /**
   * DBに画像メッセージを挿入する.
   *
   * @param context android.content.Context
   * @param uuid UUID
   * @param talkRoomId トークルームID
   * @param image 画像
   * @param aspectRatio 縦横比
   * @param objectIds 対象のユーザーID
   * @param publicStatus 公開ステータス
   * @param caption キャプション
   */
  private static void insertImageMessage(
      Context context, String uuid, String talkRoomId, Bitmap image, String aspectRatio,
      List objectIds, PublicStatus publicStatus, String caption) {
    // The thumbnail is scaled with the bound 256 and saved next to the full image.
    Bitmap thumb = CommonUtils.scaleBitmap(image, 256);
    // Both files are named from the uuid, so each message gets its own pair, for example
    // image_<uuid>.jpg and thumb_<uuid>.jpg.
    File dir = context.getDir("my_image", Context.MODE_PRIVATE);
    File imageFile = new File(dir, "image_" + uuid + ".jpg");
    File thumbFile = new File(dir, "thumb_" + uuid + ".jpg");
    ApiClient.getInstance(context).saveBitmapToFile(image, imageFile);
    ApiClient.getInstance(context).saveBitmapToFile(thumb, thumbFile);

    ContentValues cv = new ContentValues();
    cv.put("uuid", uuid);
    cv.put("talk_room_id", talkRoomId);
    cv.put("send_date", DateUtils.currentUnixTime() + TimeConfig.maxAge);
    cv.put("send_st", SendStatus.SENDING.toString());
    cv.put("image_url", imageFile.toURI().toString());
    cv.put("thumb_url", thumbFile.toURI().toString());
    cv.put("aspect_ratio", aspectRatio);
    // Object ids are stored comma-joined, for example ids 10 and 11 give "10,11". An empty list
    // gives an empty string.
    cv.put("user_ids", TextUtils.join(",", objectIds));
    cv.put("public_status", publicStatus.getValue());
    cv.put("caption", caption);
    cv.put("msg_type", MessageType.IMAGE.getValue());
    cv.put("send_user", UserPrefs.getUserId(context));
    context.getContentResolver().insert(MessagesContract.contentUri, cv);
    // Only the thumbnail is recycled here. The full image is still needed by the upload request
    // that follows.
    if (thumb != null && !thumb.isRecycled()) {
      thumb.recycle();
    }
  }

  /**
   * DBにスタンプメッセージを挿入する.
   *
   * @param context android.content.Context
   * @param uuid UUID
   * @param talkRoomId トークルームID
   * @param stampId スタンプID
   * @param stampUrl スタンプURL
   */
  private static void insertStampMessage(
      Context context, String uuid, String talkRoomId, String stampId, String stampUrl) {
    ContentValues cv = new ContentValues();
    cv.put("uuid", uuid);
    cv.put("talk_room_id", talkRoomId);
    cv.put("send_date", DateUtils.currentUnixTime() + TimeConfig.maxAge);
    cv.put("send_st", SendStatus.SENDING.toString());
    cv.put("stamp_id", stampId);
    cv.put("msg_type", MessageType.STAMP.getValue());
    cv.put("send_user", UserPrefs.getUserId(context));
    // The column is set only when a URL is given, so a null URL leaves stamp_url unset in the
    // inserted row.
    if (stampUrl != null) {
      cv.put("stamp_url", stampUrl);
    }
    context.getContentResolver().insert(MessagesContract.contentUri, cv);
  }

  /**
   * メッセージの送信を行う.
   *
   * @param listener 送信完了時のリスナー
   * @param context android.content.Context
   * @param handler Handler
   * @param uuid UUID
   * @param talkRoomId トークルームID
   * @param content 内容
   */
  public static void sendTextRequest(
      SendCompletionListener listener, Context context, Handler handler, String uuid,
      String talkRoomId, String content) {
    Map params = new HashMap<String, String>();
    params.put("type", "msg");
    // A user-id pair is sent as talk_id, and any other id is sent as room_id. A request never
    // carries both.
    if (CommonUtils.isUserIdPair(talkRoomId)) {
      params.put("talk_id", talkRoomId);
    } else {
      params.put("room_id", talkRoomId);
    }
    // The server gets the local uuid as request_id, tying the request to the local row.
    params.put("request_id", uuid);
    params.put("msg_type", MessageType.TEXT.getValue());
    params.put("content", content);

    Iterator i = params.keySet().iterator();
    while (i.hasNext()) {
      String key = (String) i.next();
    }
    ApiClient.getInstance(context).sendWithCredentials(
            params,
            new TextMessageCallback(handler, listener,
                    context, uuid, talkRoomId, content
            )
    );
  }

  /**
   * 画像メッセージ送信を行う.
   *
   * @param listener 送信完了時のリスナー
   * @param context android.content.Context
   * @param handler Handler
   * @param uuid UUID
   * @param talkRoomId トークルームID
   * @param image 画像
   * @param aspectRatio 縦横比
   * @param objectIds 対象のユーザーID
   * @param publicStatus 公開ステータス
   * @param caption キャプション
   */
  public static void sendImageRequest(
      SendCompletionListener listener, Context context, Handler handler, String uuid,
      String talkRoomId, Bitmap image, String aspectRatio, List objectIds,
      PublicStatus publicStatus, String caption) {
    Map params = new HashMap<String, String>();
    params.put("type", "msg_image");
    if (CommonUtils.isUserIdPair(talkRoomId)) {
      params.put("talk_id", talkRoomId);
    } else {
      params.put("room_id", talkRoomId);
    }
    params.put("request_id", uuid);
    params.put("msg_type", MessageType.IMAGE.getValue());
    params.put("aspect_ratio", aspectRatio);
    // One USER tag is added per object id, so tag_types and object_ids always have the same count.
    // Three ids give three comma-joined tags.
    List tagTypes = new ArrayList<String>();
    int size = objectIds.size();
    for (int i = 0; i < size; i++) {
      tagTypes.add(TagObjectType.USER.getValueString());
    }
    params.put("tag_types", TextUtils.join(",", tagTypes));
    params.put("object_ids", TextUtils.join(",", objectIds));
    params.put("public_st", String.valueOf(publicStatus.getValue()));
    params.put("caption", caption);
    // The listener goes to both callbacks, so one image send can trigger onSent twice.
    ApiClient.getInstance(context).uploadImage(image, params,
            new ImageUploadCallback(handler, listener, context, uuid),
            new ImageMessageCallback(handler, listener, context, uuid, talkRoomId, image)
    );
  }

  /**
   * スタンプメッセージの送信を行う.
   *
   * @param listener 送信完了時のリスナー
   * @param handler Handler
   * @param context android.content.Context
   * @param uuid UUID
   * @param talkRoomId トークルームID
   * @param stampId スタンプID
   */
  public static void sendStampRequest(
          SendCompletionListener listener, Context context, Handler handler, final String uuid,
          final String talkRoomId, String stampId) {
    Map params = new HashMap<String, String>();
    params.put("type", "msg_stamp");
    if (CommonUtils.isUserIdPair(talkRoomId)) {
      params.put("talk_id", talkRoomId);
    } else {
      params.put("room_id", talkRoomId);
    }
    params.put("request_id", uuid);
    params.put("stamp_id", stampId);
    ApiClient.getInstance(context).sendWithCredentials(
            params,
            new StampMessageCallback(handler, listener, context, uuid, talkRoomId)
    );
  }

  /**
   * 新規メッセージのブロードキャストを送信する.
   *
   * @param context android.content.Context
   * @param msgId メッセージID
   */
  static void broadcastNewMessage(Context context, String msgId) {
    // Receivers filter on TalkActivity.actionLastMessage, so this action name must match theirs.
    Intent intent = new Intent(TalkActivity.actionLastMessage);
    intent.putExtra("msg_id", msgId);
    context.sendBroadcast(intent);
  }
}
