// Stand-in for the drag-sort list view of the DragSortListView library (com.mobeta.android.dslv),
// which no registry serves: a ListView whose rows can be dragged to a new position. Only the
// members that the stamp ordering screen uses; a DragSortController starts and moves the drag.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    /** Told where a dragged row was dropped: remove the item at from, insert it at to. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Makes the floating view that follows the finger while a row is dragged. */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private FloatViewManager floatViewManager;
    private View floatView;
    private int srcPos = -1;
    private int dragPos = -1;
    private int floatY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public boolean isDragging() {
        return srcPos >= 0;
    }

    /** Starts dragging the row at position. */
    public boolean startDrag(int position) {
        if (isDragging() || position < 0 || position >= getCount()) {
            return false;
        }
        srcPos = position;
        dragPos = position;
        floatView = floatViewManager != null ? floatViewManager.onCreateFloatView(position) : null;
        invalidate();
        return true;
    }

    /** Moves the drag to y (in this view's coordinates); the row under y becomes the target. */
    public void moveDrag(int y) {
        if (!isDragging() || getChildCount() == 0) {
            return;
        }
        floatY = y;
        int first = getFirstVisiblePosition();
        int last = first + getChildCount() - 1;
        int pos = pointToPosition(getWidth() / 2, y);
        if (pos == INVALID_POSITION) {
            pos = y < getChildAt(0).getTop() ? first : last;
        }
        dragPos = Math.min(Math.max(pos, 0), getCount() - 1);
        invalidate();
    }

    /** Ends the drag; when drop is true the drop listener gets the source and target position. */
    public boolean stopDrag(boolean drop) {
        if (!isDragging()) {
            return false;
        }
        if (floatView != null && floatViewManager != null) {
            floatViewManager.onDestroyFloatView(floatView);
        }
        floatView = null;
        int from = srcPos;
        int to = dragPos;
        srcPos = -1;
        dragPos = -1;
        if (drop && dropListener != null) {
            dropListener.drop(from, to);
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            if (floatView.getWidth() != getWidth()) {
                floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
            }
            canvas.save();
            canvas.translate(0, floatY - floatView.getHeight() / 2);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
