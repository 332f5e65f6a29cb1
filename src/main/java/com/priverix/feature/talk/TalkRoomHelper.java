package com.priverix.feature.talk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.MessageStore;
import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.MessagesContract;
import com.priverix.data.provider.TalkRoomContract;
import com.priverix.data.provider.UserProvider;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * トークルームのヘルパー。
 * talk_room テーブル（TalkRoomProvider）の読み書きをまとめる。
 * 1:1 のルームキーは CommonUtils.makeRoomKey の "小さいID:大きいID"、グループはサーバのroom_id。
 * room_type は 1:個別、2:グループ。visible_friend_permission が "0" のルームは非表示（非友達からのトーク）。
 */
public class TalkRoomHelper {

    /** 通知設定の保存完了を知らせるブロードキャストのアクション */
    public static final String SEND_NOTIFICATION_SETTING_ACTION = TalkRoomHelper.class.getName() + ".send_notification_setting";

    private final Context context;

    public TalkRoomHelper(Context context) {
        this.context = context;
    }

    // ------------------------------
    // static
    // ------------------------------

    /**
     * ルームが登録済みかどうか
     */
    public static boolean hasRoom(String roomId) {
        if (roomId == null) {
            return false;
        }
        Cursor cursor = MyApplication.getInstance().getContentResolver().query(TalkRoomContract.talkUri,
                new String[]{ "talk_room_id" }, "talk_room_id=?", new String[]{ roomId }, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * ルームの行を更新する
     */
    public static int updateRoom(String roomId, ContentValues values) {
        return MyApplication.getInstance().getContentResolver().update(TalkRoomContract.talkUri, values,
                "talk_room_id=?", new String[]{ roomId });
    }

    /**
     * ルームの最終メッセージを、残っている最新のメッセージで置き直す。
     * メッセージが無くなった場合は内容だけ空にする（日付は残すので一覧の並びは変わらない）。
     */
    public static void refreshLastMessage(String roomId) {
        Map latest = MessageStore.getLatestMessage(roomId);
        ContentValues values = new ContentValues();
        if (latest == null) {
            values.put("last_receive_msg_content", "");
        } else {
            values.put("last_receive_msg_content", lastMessageText(MyApplication.getInstance(),
                    (String) latest.get("msg_type"), (String) latest.get("content")));
            values.put("last_receive_msg_date", (String) latest.get("send_date"));
        }
        updateRoom(roomId, values);
    }

    /**
     * トーク一覧に出す最終メッセージの文言。画像・スタンプ・通話は内容を持たないので定型文にする。
     */
    static String lastMessageText(Context context, String msgType, String content) {
        if (MessageType.IMAGE.getValue().equals(msgType)) {
            return context.getString(R.string.talk_list_last_message_image);
        } else if (MessageType.STAMP.getValue().equals(msgType)) {
            return context.getString(R.string.talk_list_last_message_stamp);
        } else if (MessageType.CALL_CANCEL.getValue().equals(msgType)
                || MessageType.CALL_DENY.getValue().equals(msgType)
                || MessageType.CALL_END.getValue().equals(msgType)) {
            return context.getString(R.string.talk_list_last_message_call);
        }
        return content == null ? "" : content;
    }

    // ------------------------------
    // 表示
    // ------------------------------

    /**
     * ルーム名。1:1 は相手の表示名、グループはタイトル（未設定ならメンバー名の並び）。
     * cursor は talk_room の行に位置していること。
     */
    public String getRoomTitle(Cursor cursor) {
        String roomId = cursor.getString(cursor.getColumnIndex("talk_room_id"));
        String roomType = cursor.getString(cursor.getColumnIndex("room_type"));
        if ("1".equals(roomType) || (roomType == null && CommonUtils.isUserIdPair(roomId))) {
            String otherUserId = CommonUtils.getOtherUserId(UserPrefs.getUserId(context), roomId);
            Map user = ContactStore.findUserById(context, otherUserId);
            if (user == null) {
                // 未取得のユーザは問い合わせておく（届けば一覧が更新される）
                UserProvider.requestUserInfo(otherUserId);
                return "";
            }
            return (String) user.get("display_name");
        }
        String roomTitle = cursor.getString(cursor.getColumnIndex("room_title"));
        if (!CommonUtils.isEmpty(roomTitle)) {
            return roomTitle;
        }
        return getUserNamesSummary(cursor);
    }

    /**
     * 自分以外のメンバーの表示名を ", " でつないだもの
     */
    public String getUserNamesSummary(Cursor cursor) {
        String otherIds = otherMemberIds(cursor.getString(cursor.getColumnIndex("user_ids")));
        String names = ContactStore.joinFriendNames(context, otherIds);
        return names == null ? "" : names;
    }

    private String otherMemberIds(String userIds) {
        String myId = UserPrefs.getUserId(context);
        StringBuilder b = new StringBuilder();
        if (userIds != null) {
            for (String id : userIds.split(",")) {
                if (id.length() == 0 || id.equals(myId)) {
                    continue;
                }
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(id);
            }
        }
        return b.toString();
    }

    // ------------------------------
    // 状態
    // ------------------------------

    /**
     * 非表示（visible_friend_permission が "0"）のルームかどうか。ルームが無ければ false。
     */
    public boolean isHiddenRoom(String roomId) {
        Cursor cursor = context.getContentResolver().query(TalkRoomContract.talkUri,
                new String[]{ "visible_friend_permission" }, "talk_room_id=?", new String[]{ roomId }, null);
        try {
            return cursor.moveToFirst() && "0".equals(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    /**
     * ルームに未読メッセージがあるかどうか
     */
    public boolean hasUnreadMessages(String roomId) {
        Cursor cursor = context.getContentResolver().query(TalkRoomContract.talkUri,
                new String[]{ "new_receive_msg_count" }, "talk_room_id=?", new String[]{ roomId }, null);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * ルームに未読の通話メッセージがあるかどうか
     */
    public boolean hasUnreadCalls(String roomId) {
        Cursor cursor = context.getContentResolver().query(MessagesContract.contentUri,
                new String[]{ "msg_id" }, "talk_room_id=? and msg_read_unread=? and msg_type in (?,?,?)",
                new String[]{ roomId, "1", MessageType.CALL_CANCEL.getValue(), MessageType.CALL_DENY.getValue(),
                        MessageType.CALL_END.getValue() }, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 相手ユーザとの 1:1 ルームの表示許可を更新する（グループでは相手IDが無いので何もしない）
     */
    public void updateVisiblePermission(String userId, String permission) {
        String myId = UserPrefs.getUserId(context);
        if (CommonUtils.isEmpty(userId) || CommonUtils.isEmpty(myId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("visible_friend_permission", permission);
        context.getContentResolver().update(TalkRoomContract.talkUri, values, "talk_room_id=?",
                new String[]{ CommonUtils.makeRoomKey(userId, myId) });
    }

    /**
     * ユーザ情報のサムネイルを相手との 1:1 ルームに反映する
     */
    public void updateRoomThumb(Map user) {
        String userId = (String) user.get("user_id");
        String thumbUrl = (String) user.get("thumb_url");
        String myId = UserPrefs.getUserId(context);
        if (CommonUtils.isEmpty(userId) || CommonUtils.isEmpty(myId) || thumbUrl == null || userId.equals(myId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("thumb_url", thumbUrl);
        context.getContentResolver().update(TalkRoomContract.talkUri, values, "talk_room_id=? and room_type=?",
                new String[]{ CommonUtils.makeRoomKey(userId, myId), "1" });
    }

    // ------------------------------
    // 最終メッセージ・未読
    // ------------------------------

    /**
     * ルームの最終メッセージを更新する。他人のメッセージは、そのルームを表示中でなければ未読数を1つ増やす。
     * @param sendDate 送信日時（秒）
     * @param content 本文（画像・スタンプは null）
     * @param msgType メッセージ種別
     * @param isOwnMessage 自分のメッセージかどうか
     */
    public void updateLastMessage(String sendDate, String roomId, String content, String msgType, boolean isOwnMessage) {
        ContentValues values = new ContentValues();
        values.put("last_receive_msg_date", sendDate);
        values.put("last_receive_msg_content", lastMessageText(context, msgType, content));
        if (!isOwnMessage && !roomId.equals(TalkActivity.currentTalkRoomId)) {
            values.put("new_receive_msg_count_increase", 1);
        }
        context.getContentResolver().update(TalkRoomContract.talkUri, values, "talk_room_id=?", new String[]{ roomId });
    }

    /**
     * ルームの未読メッセージを既読にしてサーバに送る（read_msg）。成功したメッセージの未読を解除する。
     */
    public void markRoomRead(String roomId) {
        Cursor cursor = context.getContentResolver().query(MessagesContract.contentUri,
                new String[]{ "msg_id", "send_user" }, "talk_room_id=? and msg_read_unread=?", new String[]{ roomId, "1" }, null);
        ArrayList<Hashtable> messages = new ArrayList<Hashtable>();
        JSONArray json = new JSONArray();
        try {
            while (cursor.moveToNext()) {
                String msgId = cursor.getString(0);
                String sendUser = cursor.getString(1);
                if (msgId == null || sendUser == null) {
                    continue;
                }
                Hashtable h = new Hashtable();
                h.put("msg_id", msgId);
                h.put("user_id", sendUser);
                messages.add(h);
                json.put(new JSONObject(h));
            }
        } finally {
            cursor.close();
        }
        if (messages.isEmpty()) {
            return;
        }
        Hashtable map = new Hashtable();
        map.put("type", "read_msg");
        map.put("request_id", CommonUtils.generateDeviceToken(context));
        map.put("msgs", "ARRAY:" + json.toString());
        ApiClient.getInstance(context).sendWithCredentials(map, new RoomReadCallback(context, messages));
    }

    // ------------------------------
    // 同期
    // ------------------------------

    /**
     * 受信メッセージのルームが無ければ作る。
     * 1:1 は送り主が友だちか、自分か、非友達からの受信を許可している場合だけ表示、それ以外は非表示で作る。
     */
    public void syncRoom(Map message, Handler handler) {
        String roomId = CommonUtils.getTalkOrRoomId(message);
        final String sendUser = (String) message.get("send_user");
        String myId = UserPrefs.getUserId(context);

        if (!CommonUtils.isEmpty(sendUser) && !sendUser.equals(myId)
                && ContactStore.findUserById(context, sendUser) == null) {
            // 知らないユーザの情報を取得する
            handler.post(new UserInfoRequest(sendUser));
        }

        boolean exists = hasRoom(roomId);
        ContentValues values = new ContentValues();
        values.put("talk_room_id", roomId);
        if (CommonUtils.isUserIdPair(roomId)) {
            String otherId = CommonUtils.getOtherUserId(myId, roomId);
            Map user = ContactStore.findUserById(context, otherId);
            boolean visible = otherId.equals(myId) || sendUser == null || sendUser.equals(myId)
                    || (user != null && ContactStore.isFriendType((String) user.get("friend_type")))
                    || SettingsPrefs.getFriendTalkSuggestDisabled(context) == 0;
            if (exists) {
                // 開いただけで非表示のままのルームも、表示してよい相手からのメッセージで表示する
                if (visible && isHiddenRoom(roomId)) {
                    updateVisiblePermission(otherId, "1");
                }
                return;
            }
            values.put("user_ids", myId + "," + otherId);
            values.put("room_type", "1");
            values.put("visible_friend_permission", visible ? "1" : "0");
        } else {
            if (exists) {
                return;
            }
            String userIds = joinArray((String) message.get("user_ids"));
            if (CommonUtils.isEmpty(userIds)) {
                userIds = myId;
                if (!CommonUtils.isEmpty(sendUser) && !sendUser.equals(myId)) {
                    userIds = userIds + "," + sendUser;
                }
            }
            values.put("user_ids", userIds);
            values.put("room_type", "2");
            values.put("visible_friend_permission", "1");
        }
        context.getContentResolver().insert(TalkRoomContract.upsertUri, values);
    }

    /**
     * サーバからのルーム情報（type=room）を反映する。
     * 自分がメンバーでなくなった（mem_st=0 か user_ids に自分がいない）ルームは削除する。
     */
    public void onRoomInfo(Map room, Handler handler) {
        String roomId = (String) room.get("room_id");
        if (roomId == null) {
            return;
        }
        String myId = UserPrefs.getUserId(context);
        String userIds = joinArray((String) room.get("user_ids"));
        boolean isMember = !"0".equals(room.get("mem_st"));
        if (userIds != null) {
            boolean found = false;
            for (String id : userIds.split(",")) {
                if (id.equals(myId)) {
                    found = true;
                }
            }
            isMember = isMember && found;
        }

        if (!isMember) {
            MessageStore.deleteImageFiles(roomId);
            MessageStore.deleteByRoom(roomId);
            context.getContentResolver().delete(TalkRoomContract.talkUri, "talk_room_id = ?", new String[]{ roomId });
            return;
        }

        ContentValues values = new ContentValues();
        values.put("talk_room_id", roomId);
        values.put("room_type", "2");
        values.put("visible_friend_permission", "1");
        if (!hasRoom(roomId)) {
            // メッセージのまだ無い新しいルーム
            values.put("last_receive_msg_content", "");
        }
        if (userIds != null) {
            values.put("user_ids", userIds);
        }
        if (room.containsKey("room_title")) {
            values.put("room_title", (String) room.get("room_title"));
        }
        if (room.containsKey("image_url")) {
            values.put("image_url", (String) room.get("image_url"));
        }
        if (room.containsKey("thumb_url")) {
            values.put("thumb_url", (String) room.get("thumb_url"));
        }
        if (room.containsKey("room_image_url")) {
            // ルーム画像はサムネイルにも使う
            values.put("image_url", (String) room.get("room_image_url"));
            values.put("thumb_url", (String) room.get("room_image_url"));
        }
        boolean settingChanged = room.containsKey("push_notification_enable");
        if (settingChanged) {
            values.put("push_notification_enable", (String) room.get("push_notification_enable"));
        }
        context.getContentResolver().insert(TalkRoomContract.upsertUri, values);
        if (settingChanged) {
            handler.post(new SettingBroadcast(context));
        }
    }

    // ------------------------------
    // 通知設定
    // ------------------------------

    /**
     * ルームの通知設定をサーバに保存する（room_my_st）。成功したらDBにも保存し、
     * 結果にかかわらず SEND_NOTIFICATION_SETTING_ACTION を送る。
     */
    public void setPushNotificationEnable(String roomId, boolean enable) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("type", "room_my_st");
        params.put("request_id", CommonUtils.generateDeviceToken(context));
        // 1:1 は talk_id、グループは room_id（メッセージ送信と同じ）
        if (CommonUtils.isUserIdPair(roomId)) {
            params.put("talk_id", roomId);
        } else {
            params.put("room_id", roomId);
        }
        // メンバーのまま（mem_st=0 は退出）
        params.put("mem_st", "1");
        params.put("push_notification_enable", enable ? "1" : "0");
        ApiClient.getInstance(context).sendWithCredentials(params,
                new NotificationSettingCallback(context, roomId, enable ? "1" : "0"));
    }

    /**
     * "ARRAY:[\"1\",\"2\"]" を "1,2" にする。プレフィックスの無い値はそのまま。
     */
    static String joinArray(String value) {
        if (value == null || !value.startsWith("ARRAY:")) {
            return value;
        }
        try {
            JSONArray array = new JSONArray(value.substring("ARRAY:".length()));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(array.getString(i));
            }
            return b.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** 通知設定の変更を知らせる */
    static class SettingBroadcast implements Runnable {
        final Context context;

        SettingBroadcast(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            context.sendBroadcast(new Intent(SEND_NOTIFICATION_SETTING_ACTION));
        }
    }

    /** 未知ユーザの情報取得 */
    static class UserInfoRequest implements Runnable {
        final String userId;

        UserInfoRequest(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            UserProvider.requestUserInfo(userId);
        }
    }
}
