/*
 * Closes the dialog-style activity by calling finish on it when the attached view is clicked.
 */
package com.priverix.common.ui.widget;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final DialogActivity activity;

    DialogCloseListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
