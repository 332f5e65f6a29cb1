package com.priverix.feature.talk;

import android.view.View;

/**
 * 保存ボタン。変更したタイトルをサーバに送る（room_mod）。
 */
class TitleSaveClickListener implements View.OnClickListener {

    final TalkTitleModifyActivity activity;

    TitleSaveClickListener(TalkTitleModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendTitleUpdate();
    }
}
