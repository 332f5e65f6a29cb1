package com.priverix.feature.profile;

import android.widget.AbsListView;

/**
 * Requests the next album page once the profile list is scrolled to its end. After a short page
 * (allPagesLoaded set) no more pages are requested.
 */
class AlbumScrollListener implements AbsListView.OnScrollListener {

	final ProfileActivity activity;

	AlbumScrollListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!activity.allPagesLoaded && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
