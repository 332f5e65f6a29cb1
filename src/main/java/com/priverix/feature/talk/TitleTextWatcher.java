package com.priverix.feature.talk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * タイトル入力の監視。空のタイトルは保存できないので、空の間は無効の保存ボタンを出す。
 */
class TitleTextWatcher implements TextWatcher {

    final TalkTitleModifyActivity activity;

    TitleTextWatcher(TalkTitleModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 何もしない
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 何もしない
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() == 0) {
            activity.saveButton.setVisibility(View.GONE);
            activity.disabledSaveButton.setVisibility(View.VISIBLE);
        } else {
            activity.saveButton.setVisibility(View.VISIBLE);
            activity.disabledSaveButton.setVisibility(View.GONE);
        }
    }
}
