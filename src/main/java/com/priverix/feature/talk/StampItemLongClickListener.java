/*
 * Opens the stamp preview on a long press. It records the row position and the pressed view as the
 * preview's anchor.
 */
package com.priverix.feature.talk;

import android.view.View;

class StampItemLongClickListener implements View.OnLongClickListener {
    final StampPadAdapter adapter;

    final String item;
    final int position;

    StampItemLongClickListener(StampPadAdapter adapter, int position, String item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public boolean onLongClick(View view) {
        // StampPadAdapter compares this position on each bind to move the anchor to whichever view
        // later shows the row.
        adapter.activity.selectedStampPosition = position;
        adapter.activity.stampPreviewAnchor = view;
        adapter.activity.showStampPreview(item);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
