// Stand-in for DragSortController of the DragSortListView library (com.mobeta.android.dslv):
// set as the list's touch listener and float view manager, it starts a drag when a row is touched
// on its drag handle, moves it with the finger and drops it on release.
package com.mobeta.android.dslv;

import android.view.MotionEvent;
import android.view.View;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    private final DragSortListView listView;
    private int dragHandleId;
    private boolean sortEnabled = true;
    private boolean removeEnabled;
    private boolean dragging;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    /** The id of the view inside a row that starts a drag when touched; -1 for none. */
    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    /** Removal by flinging is not part of this stand-in; only the setting is kept. */
    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    @Override
    public View onCreateFloatView(int position) {
        return null;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int pos = handleHitPosition(x, y);
                if (sortEnabled && pos != DragSortListView.INVALID_POSITION && listView.startDrag(pos)) {
                    dragging = true;
                    listView.moveDrag(y);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    listView.moveDrag(y);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    listView.moveDrag(y);
                    listView.stopDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    /** The position of the row whose drag handle is under (x, y), else INVALID_POSITION. */
    private int handleHitPosition(int x, int y) {
        int pos = listView.pointToPosition(x, y);
        if (dragHandleId == -1 || pos == DragSortListView.INVALID_POSITION) {
            return DragSortListView.INVALID_POSITION;
        }
        View row = listView.getChildAt(pos - listView.getFirstVisiblePosition());
        View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null || !handle.isShown()) {
            return DragSortListView.INVALID_POSITION;
        }
        int left = 0;
        int top = 0;
        for (View view = handle; view != listView; view = (View) view.getParent()) {
            left += view.getLeft();
            top += view.getTop();
        }
        boolean hit = x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
        return hit ? pos : DragSortListView.INVALID_POSITION;
    }
}
