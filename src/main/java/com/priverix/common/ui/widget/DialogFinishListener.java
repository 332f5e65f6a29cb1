/*
 * Finishes the given DialogActivity when its view is clicked, the same action as
 * DialogCloseListener.
 */
package com.priverix.common.ui.widget;

import android.view.View;

class DialogFinishListener implements View.OnClickListener {
    final DialogActivity activity;

    DialogFinishListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
