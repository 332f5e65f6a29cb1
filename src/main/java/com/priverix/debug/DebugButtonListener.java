/*
 * Click listener that keeps the DebugActivity it serves, which registers one instance for both of
 * its SQL buttons.
 */
package com.priverix.debug;

import android.view.View;

/**
 *
 * デバッグ用のボタンリスナー
 *
 */
class DebugButtonListener implements View.OnClickListener {

    final DebugActivity activity;

    @SuppressWarnings("unused")
    DebugButtonListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
