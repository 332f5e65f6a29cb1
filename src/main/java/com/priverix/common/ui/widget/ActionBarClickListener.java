/*
 * Forwards taps on the action bar's left button to the host activity's navigation listener by
 * asking it to refresh.
 */
package com.priverix.common.ui.widget;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener {
    final ActionBarFragment fragment;

    ActionBarClickListener(ActionBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuListener.refresh();
    }
}
