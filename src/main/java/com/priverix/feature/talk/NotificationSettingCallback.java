package com.priverix.feature.talk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

/**
 * room_my_st の結果。成功したら通知設定をDBに保存し、結果にかかわらず設定画面へ知らせる
 * （受け手はDBから読み直すので、失敗時は元の状態に戻る）。
 */
class NotificationSettingCallback extends HashtableCallback {

    final Context context;
    final String roomId;
    final String enable;

    NotificationSettingCallback(Context context, String roomId, String enable) {
        this.context = context;
        this.roomId = roomId;
        this.enable = enable;
    }

    @Override
    public void onResult(Hashtable results) {
        if (ApiClient.isStatusOk(results)) {
            ContentValues values = new ContentValues();
            values.put("push_notification_enable", enable);
            TalkRoomHelper.updateRoom(roomId, values);
        }
        context.sendBroadcast(new Intent(TalkRoomHelper.SEND_NOTIFICATION_SETTING_ACTION));
    }
}
