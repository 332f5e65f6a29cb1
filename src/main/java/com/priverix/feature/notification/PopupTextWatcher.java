/*
 * Copies every edit of the popup reply field into AppStateHolder's pending URL slot, so a later
 * popup can restore the draft. It also switches between the enabled and disabled send buttons.
 */
package com.priverix.feature.notification;

import android.text.Editable;
import android.text.TextWatcher;

import com.priverix.data.prefs.AppStateHolder;

class PopupTextWatcher implements TextWatcher {
    final PopupNotificationActivity activity;

    PopupTextWatcher(PopupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence pendingUrl, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keep the draft and update the send button
        AppStateHolder.getInstance().setPendingUrl(s.toString());
        // An empty result shows the disabled send button, and any text shows the active one.
        activity.updateSendButton(s.toString());
    }
}
