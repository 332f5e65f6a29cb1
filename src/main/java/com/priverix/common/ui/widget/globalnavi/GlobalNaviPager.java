/*
 * Slides the child tagged Wrap sideways with a Scroller to open and close the navigation and its
 * search view, telling GlobalNaviFragment to update as each slide starts. open, close, openSearch
 * and closeSearch each start a 100 ms scroll and invalidate. computeScroll then applies the
 * scroller's current x to the wrap view until the scroll ends. setGlobalNaviFragment must be
 * called before any of those four methods.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.priverix.StyleableIds;

/**
 * グローバルナビゲーションの開閉をスクロールで行う {@link FrameLayout} 派生クラス。
 *
 */
public class GlobalNaviPager extends FrameLayout {

    private GlobalNaviFragment naviFragment;
	private boolean opened = false;

	private boolean searching = false;

	private int peekWidth;
	private Scroller scroller;
	private View wrapView;
	private View behindView;

	public GlobalNaviPager(Context context) {
		this(context, null);
	}

	public GlobalNaviPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.FacebookLikePager);
        // Index 0 of the FacebookLikePager attributes gives the width left visible when open,
        // defaulting to 80 px.
        this.peekWidth = ta.getDimensionPixelSize(0, 80);

        this.scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
	}

    public void setGlobalNaviFragment(GlobalNaviFragment naviFragment) {
        this.naviFragment = naviFragment;
    }

	/* (非 Javadoc)
	 * @see android.view.ViewGroup#computeScroll()
	 */
	@Override
	public void computeScroll() {
		if (null == this.wrapView) {
			// The tagged children are looked up on the first computeScroll call, after inflation
			// has added them.
			this.wrapView = this.findViewWithTag("Wrap");
		}
		if (null == this.behindView) {
			this.behindView = this.findViewWithTag("Behind");
		}
		if (this.scroller.computeScrollOffset()) {
			// Negative x is used as is. With a width of 1080 and a peek of 80, open ends at -1000,
			// leaving 80 px of the wrap view on screen; openSearch continues to -1080, and close
			// returns to 0.
			int offsetX = this.scroller.getCurrX();
			if (offsetX > 0 ) {
				offsetX -= (this.getMeasuredWidth() - this.peekWidth);
			}
			this.wrapView.scrollTo(offsetX, 0);
			// postInvalidate schedules another draw, which calls computeScroll again until
			// computeScrollOffset returns false.
			this.postInvalidate();
		}
	}

	public boolean isOpened() {
		return this.opened;
	}

	public boolean isSearching() {
		return this.searching;
	}

	public void open() {
		if (!this.opened) {
            this.naviFragment.onMenuOpened();
			this.scroller.startScroll(-1, 0,
					-(this.getMeasuredWidth() - this.peekWidth) + 1, 0, 100);
			this.invalidate();
			this.opened = true;
		}
	}

	public void close() {
		if (this.opened) {
            this.naviFragment.hideSearchResults();
			if (this.searching) {
                this.naviFragment.hideSearch();
				// When searching, the slide runs from minus the full width back to 0, and the
				// search page is popped first.
				this.scroller.startScroll(-this.getMeasuredWidth(), 0, this.getMeasuredWidth(), 0, 100);
				this.searching = false;
			} else {
				this.scroller.startScroll(-(this.getMeasuredWidth() - this.peekWidth), 0,
						this.getMeasuredWidth() - this.peekWidth, 0, 100);
			}

			this.invalidate();
			this.opened = false;
		}
	}

	public void openSearch() {
        this.naviFragment.showSearch();
		// Neither search method checks opened; each simply moves the slide by the peek width from
		// the open position.
		this.scroller.startScroll(-(this.getMeasuredWidth() - this.peekWidth), 0, -this.peekWidth, 0, 100);
		this.invalidate();
		this.searching = true;
	}

	public void closeSearch() {
        this.naviFragment.hideSearch();
		this.scroller.startScroll(-this.getMeasuredWidth(), 0, this.peekWidth, 0, 100);
		this.invalidate();
		this.searching = false;
	}
}
