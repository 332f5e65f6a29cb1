/*
 * Click handler for a deletable category's delete button: it asks for confirmation first. A
 * confirmed delete goes to DeleteConfirmListener, which reads this listener's adapter, item and
 * position.
 */
package com.priverix.feature.stamp;

import android.app.AlertDialog;
import android.view.View;

import com.priverix.R;

class StampDeleteClickListener implements View.OnClickListener {
    final StampManagementAdapter adapter;
    final StampInfo item;
    final int position;

    StampDeleteClickListener(StampManagementAdapter adapter, StampInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The message puts the title looked up by categoryId on the first line and the
        // confirmation prompt below it; No only dismisses the dialog.
        new AlertDialog.Builder(adapter.activity).setMessage((String) adapter.activity.categoryTitles.get(this.item.categoryId) + "\n" + adapter.activity.getString(R.string.stamp_mystamp_confirm_delete))
                .setPositiveButton(R.string.yes, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.no, null).show();
    }
}
