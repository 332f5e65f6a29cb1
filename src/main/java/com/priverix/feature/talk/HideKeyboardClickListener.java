/*
 * Hides the soft keyboard when a view is clicked.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
    final TalkActivity activity;

    HideKeyboardClickListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The InputMethodManager is fetched once and cached on the activity.
        // HideKeyboardOnItemClickListener uses the same field, so whichever listener fires first
        // fills it.
        if (activity.inputMethodManager == null) {
            activity.inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        // The clicked view's window token tells the system which window's keyboard to close; flag
        // 0 asks for no special behaviour.
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
