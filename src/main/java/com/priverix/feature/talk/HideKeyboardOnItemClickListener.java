/*
 * Hides the soft keyboard when a list item is tapped, doing for adapter views what
 * HideKeyboardClickListener does for plain clicks.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class HideKeyboardOnItemClickListener implements AdapterView.OnItemClickListener {
    final TalkActivity activity;

    HideKeyboardOnItemClickListener(final TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Uses the same lazily filled inputMethodManager field on the activity, so once either
        // listener has fetched the service, neither fetches it again.
        if (activity.inputMethodManager == null) {
            activity.inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        // The tapped row's window token is used; position and id are ignored, so every row behaves
        // the same.
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
