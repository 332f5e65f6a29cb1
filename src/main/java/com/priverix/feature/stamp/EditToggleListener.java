/*
 * Toggles the stamp management list between view mode and edit mode. Entering edit mode lets rows
 * be dragged by their grabber handle, shows the explanation panel and, only while the instruction
 * is unread, opens the instructions after a delay. Leaving edit mode turns dragging off, restores
 * the Edit button and saves the new order.
 */
package com.priverix.feature.stamp;

import android.os.Handler;
import android.view.View;

import com.priverix.R;
import com.priverix.data.storage.ReadStateLocator;

class EditToggleListener implements View.OnClickListener
{
    final StampManagementActivity activity;
    
    EditToggleListener(final StampManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.editMode = !this.activity.editMode;
        final com.mobeta.android.dslv.DragSortController controller = this.activity.dragController;
        int dragHandleId;
        if (this.activity.editMode) {
            dragHandleId = R.id.grabber;
        }
        else {
            // -1 is View.NO_ID and matches no view, so no row handle can start a drag outside edit
            // mode.
            dragHandleId = -1;
        }
        controller.setDragHandleId(dragHandleId);
        if (!this.activity.editMode) {
            this.activity.findViewById(R.id.stamp_management_explain_layout).setVisibility(View.GONE);
            this.activity.editButton.setText(this.activity.getString(R.string.edit));
            this.activity.editButton.setBackgroundResource(R.drawable.actionbar_btn_profedit_selector);
            this.activity.saveStampOrder();
        }
        else {
            this.activity.findViewById(R.id.stamp_management_explain_layout).setVisibility(View.VISIBLE);
            // The instruction opens only once, because HideInstructionRunnable marks it read 500
            // ms later, right after opening it.
            if (ReadStateLocator.readStateStore.isUnread("instruction_stamp_management")) {
                new Handler().postDelayed(new HideInstructionRunnable(this), 500L);
            }
            this.activity.editButton.setText(this.activity.getString(R.string.finish));
            this.activity.editButton.setBackgroundResource(R.drawable.actionbar_btn_done);
        }
        // Redraws the visible rows so they reflect the new editMode.
        this.activity.dragListView.invalidateViews();
    }
}
