package com.priverix.feature.profile;

import android.widget.AbsListView;

/**
 * Requests the next page of the private album once the list is scrolled to its end. After a short
 * page (allPagesLoaded set) no more pages are requested.
 */
class PrivateAlbumScrollListener implements AbsListView.OnScrollListener {

	final ProfilePrivateAlbumActivity activity;

	PrivateAlbumScrollListener(ProfilePrivateAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!activity.allPagesLoaded && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
