/*
 * Applies a finished drag by moving the adapter's item from its old position to the new one.
 */
package com.priverix.feature.stamp;

import android.os.Build;

import com.mobeta.android.dslv.DragSortListView;

class StampDragListener implements DragSortListView.DropListener
{
    final StampManagementActivity activity;
    
    StampDragListener(final StampManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void drop(final int n, final int n2) {
        // For example, drop(0, 2) on [A, B, C] removes A to give [B, C], then inserts it at 2 to
        // give [B, C, A]; the target index applies after the removal.
        final StampInfo stampInfo = (StampInfo)this.activity.adapter.getItem(n);
        this.activity.adapter.remove(stampInfo);
        this.activity.adapter.insert(stampInfo, n2);
        // Reverses the Froyo window type change made in StampDragController.onCreateFloatView.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            this.activity.getWindow().setType(2);
        }
    }
}
