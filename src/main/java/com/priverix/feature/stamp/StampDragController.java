/*
 * Supplies the floating row shown while a stamp is dragged in the management list, built from the
 * activity's adapter and given a drag border.
 */
package com.priverix.feature.stamp;

import android.os.Build;
import android.view.View;

import com.priverix.R;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortController;

class StampDragController extends DragSortController
{
    final StampManagementActivity activity;
    final DragSortListView listView;
    
    /**
     * The first list view goes to the base controller; the second is kept as the parent passed to
     * the adapter when float views are built.
     */
    StampDragController(final StampManagementActivity activity, final DragSortListView listView, final DragSortListView dragSortListView) {
        super(listView);
        this.activity = activity;
        this.listView = dragSortListView;
    }
    
    @Override
    public View onCreateFloatView(final int n) {
        // The window type changes only on Froyo, and StampDragListener sets it to 2 when the drop
        // completes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            this.activity.getWindow().setType(2004);
        }
        // A null convertView asks the adapter for a fresh row, and 10000 is the highest Drawable
        // level.
        final View view = this.activity.adapter.getView(n, null, this.listView);
        view.setBackgroundResource(R.drawable.touchlist_drag_border);
        view.getBackground().setLevel(10000);
        return view;
    }
    
    @Override
    public void onDestroyFloatView(final View view) {
    }
}
