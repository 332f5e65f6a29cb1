/*
 * Click handler for the delete button of a default stamp category: it only shows a dialog saying
 * default stamps cannot be deleted, with an OK button that just dismisses it.
 */
package com.priverix.feature.stamp;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

class CannotDeleteClickListener implements View.OnClickListener {
    final StampManagementAdapter adapter;

    CannotDeleteClickListener(StampManagementAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.adapter.activity).setMessage(R.string.cannot_delete_default_stamps)
                .setPositiveButton(R.string.ok, null).show();
    }
}
