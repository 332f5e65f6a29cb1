package com.priverix.feature.media;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the tag candidates again with the text after each change.
 */
class SearchTextWatcher implements TextWatcher {
    final MediaEditTagActivity activity;

    SearchTextWatcher(MediaEditTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.refreshTags(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
