/*
 * Shows the profile view's date picker when tapped, and keeps no state of its own.
 */
package com.priverix.feature.tutorial;

import android.view.View;

class ProfileHintClickListener implements View.OnClickListener {
    final InputProfileView profileView;

    ProfileHintClickListener(InputProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onClick(View v) {
        profileView.datePicker.show();
    }
}
