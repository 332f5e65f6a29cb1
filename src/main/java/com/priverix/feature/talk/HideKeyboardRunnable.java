/*
 * Hides the soft keyboard for the given view's window. It fetches the InputMethodManager once and
 * caches it on the activity.
 */
package com.priverix.feature.talk;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
    final TalkActivity activity;

    final View view;

    HideKeyboardRunnable(TalkActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void run() {
        // The manager is stored on the activity on first use, so later runs and other users of
        // that field share it.
        if (activity.inputMethodManager == null) {
            activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The view's window token is used, so the view must be attached to a window when this
        // runs.
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
