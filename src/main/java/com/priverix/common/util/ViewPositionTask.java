/*
 * Records a view's position and size into a PaddingHolder registered with AppStateHolder.
 * UiHelper.positionPopupView later reads that holder to place a popup next to the view.
 */
package com.priverix.common.util;

import android.view.View;
import android.widget.FrameLayout;

import com.priverix.data.prefs.AppStateHolder;
import com.priverix.feature.contact.PaddingHolder;

final class ViewPositionTask implements Runnable {
    final View view;

    ViewPositionTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Sum the offsets of the view and its ancestors, then store the view's position and size
        View currentView = view;
        int top = 0;
        int left = 0;
        // The loop stops at the first ancestor whose parent is not a View, so the root's own
        // offset is excluded; FrameLayouts and views whose top equals UiHelper.getDensityScale()
        // add nothing.
        while (currentView.getParent() instanceof View) {
            if (currentView.getTop() != UiHelper.getDensityScale() && !(currentView instanceof FrameLayout)) {
                top += currentView.getTop();
                left += currentView.getLeft();
            }
            currentView = (View) currentView.getParent();
        }

        PaddingHolder padding = new PaddingHolder();
        padding.setPaddingLeft(view.getId());
        padding.setPaddingTop(left);
        padding.setPaddingRight(top);
        padding.setPaddingBottom(view.getWidth());
        padding.setGravity(view.getHeight());
        AppStateHolder.getInstance().register(padding);
    }
}
