/*
 * A page of a FlipperActivity that keeps a one-shot pending flag and offers helpers for progress,
 * the keyboard and moving forward in the flow. The flag starts set, is set again each time any
 * page is selected, and takePending clears it, so an action guarded by takePending runs once per
 * page visit. The host context must be a FlipperActivity, because the navigation helpers cast to
 * it.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.priverix.common.util.UiHelper;

public class FlipperPageLayout extends LinearLayout
        implements PageChangeListener {

    public UiHelper progressHelper = new UiHelper();
    public boolean pending;
    protected int viewFlipperId;
    public Context appContext;

    public FlipperPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pending = true;
        appContext = getContext().getApplicationContext();
    }

    /**
     * Returns true on the first call after the flag is set, and false until markPending or another
     * page selection sets it again.
     */
    public boolean takePending() {
        if (pending) {
            pending = false;
            return true;
        } else {
            return false;
        }
    }

    public void markPending() {
        pending = true;
    }

    public void onConfirm() {
        progressHelper.dismissProgress();
        showNextIfCurrent();
    }

    /**
     * Moves forward only if this layout is the page on screen, so late callbacks from a page
     * already left do not skip ahead.
     */
    public void showNextIfCurrent() {
        int id = this.getId();
        if (((FlipperActivity) getContext()).isCurrentView(id)) {
            ((FlipperActivity) getContext()).showNextPage();
        }
    }

    public void hideProgress() {
        progressHelper.dismissProgress();
    }

    public void finishWithProgress() {
        progressHelper.dismissProgress();
        ((FlipperActivity) getContext()).finish();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    @Override
    public void onPageSelected(int pageIndex) {
        markPending();
        if (viewFlipperId == pageIndex) {
        }
    }

    public void setViewFlipperID(int viewFlipperID) {
        viewFlipperId = viewFlipperID;
    }
}
