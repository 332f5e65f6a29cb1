/*
 * Runs when the user confirms deleting a stamp category. It removes the category from the stamp
 * cache, then from the management list, and refreshes the list; any failure shows a "Failed."
 * toast.
 */
package com.priverix.feature.stamp;

import android.content.DialogInterface;

import com.priverix.common.util.UiHelper;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final StampDeleteClickListener deleteClick;

    DeleteConfirmListener(StampDeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Cache deletion runs first, so if it throws, the row stays in the list.
            StampCache.deleteCategory(this.deleteClick.item);
            // Removes the row by the position captured when it was bound.
            this.deleteClick.adapter.activity.stamps.remove(this.deleteClick.position);
            this.deleteClick.adapter.activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            UiHelper.showToast("Failed.");
        }
    }
}
