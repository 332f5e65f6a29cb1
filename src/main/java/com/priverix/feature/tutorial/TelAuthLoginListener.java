/*
 * The login button on the tel auth page hands over to FlipperActivity.goToLogin, so the page must
 * live inside a FlipperActivity.
 */
package com.priverix.feature.tutorial;

import android.view.View;

import com.priverix.common.ui.widget.FlipperActivity;

class TelAuthLoginListener implements View.OnClickListener {

    final TelAuthView view;

    TelAuthLoginListener(final TelAuthView _view) {
        view = _view;
    }

    @Override
    public void onClick(final View v) {
        ((FlipperActivity) view.getContext()).goToLogin();
    }
}
