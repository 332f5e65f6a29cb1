package com.priverix.feature.talk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

/**
 * room_mod の結果。成功したらルームのタイトルを保存し、新しいタイトルを呼び出し元へ返して閉じる。
 * 失敗したら画面はそのまま。
 */
class TitleModifyCallback extends HashtableCallback {

    final TalkTitleModifyActivity activity;
    final String roomTitle;

    TitleModifyCallback(TalkTitleModifyActivity activity, Handler handler, String roomTitle) {
        super(handler);
        this.activity = activity;
        this.roomTitle = roomTitle;
    }

    @Override
    public void onResult(Hashtable results) {
        activity.progressHelper.dismissProgress();
        if (ApiClient.isStatusOk(results)) {
            ContentValues values = new ContentValues();
            values.put("room_title", roomTitle);
            TalkRoomHelper.updateRoom(activity.roomId, values);

            Intent data = new Intent();
            data.putExtra("room_title", roomTitle);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
