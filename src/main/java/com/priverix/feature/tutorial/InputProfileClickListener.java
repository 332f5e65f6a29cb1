/*
 * A tap starts NewRegisterActivity.pickProfileImage, and the picked image comes back through that
 * activity's onActivityResult.
 */
package com.priverix.feature.tutorial;

import android.view.View;

class InputProfileClickListener implements View.OnClickListener {

    final InputProfileView view;
    final NewRegisterActivity activity;

    InputProfileClickListener(final InputProfileView _view, final NewRegisterActivity _activity) {
        view = _view;
        activity = _activity;
    }

    @Override
    public void onClick(final View v) {
        activity.pickProfileImage();
    }
}
