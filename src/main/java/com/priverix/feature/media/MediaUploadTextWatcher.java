package com.priverix.feature.media;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the tag candidates of the upload screen again with the text after each change.
 */
class MediaUploadTextWatcher implements TextWatcher {
    final MediaUploadActivity activity;

    MediaUploadTextWatcher(MediaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.refreshUploadTags(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
