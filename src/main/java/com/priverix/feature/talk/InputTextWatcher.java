/*
 * Watches the message input. After every edit it enables the send button only when text is
 * present, and it saves the current text for the room.
 */
package com.priverix.feature.talk;

import android.text.Editable;
import android.text.TextWatcher;

import com.priverix.data.prefs.AppStateHolder;

class InputTextWatcher implements TextWatcher {
    final TalkActivity activity;

    InputTextWatcher(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {

        // An empty field, for example after a send clears it, disables the button; a single
        // character enables it again.
        final boolean isNotEmpty = editable.length() != 0;
        activity.setSendButtonEnabled(isNotEmpty);
        // The Editable is stored in the shared AppStateHolder, keyed by the room id.
        AppStateHolder.getInstance().putEditable(activity.talkRoomId, editable);
    }
}
