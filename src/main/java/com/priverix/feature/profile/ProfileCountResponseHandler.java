/*
 * Processes one page of album results. On success it appends the items through the activity,
 * adjusts the list footer and the empty-state views, refreshes the adapter and layout, and clears
 * albumLoading. On failure it offers a retry: in the empty view for page 0, or in the footer for
 * later pages. A JSON parse error is rethrown before albumLoading is cleared, so the flag keeps
 * its value in that case.
 */
package com.priverix.feature.profile;

import android.content.Context;
import android.view.View;

import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

import org.json.JSONException;

class ProfileCountResponseHandler
	extends ApiRequest {

	final ProfileActivity	activity;
	final int			pageIndex;

	ProfileCountResponseHandler(final ProfileActivity activity, final Context context, final int pageIndex)
	{
		super(context);
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void process(final Map result)
	{
		if (ApiClient.isStatusOk(result))
		{
			try
			{
				// The footer is added once, with the first page, to serve later pages.
				if (this.pageIndex == 0)
				{
					this.activity.listView.addFooterView(this.activity.footerView);
				}

				// appendAlbum returns how many items this page held; 9 counts as a full page.
				final int docs = this.activity.appendAlbum(result);

				// fewer than a full page: no more items to load
				if (docs < 9)
				{
					// Example: a page 0 with 4 items adds the footer, then removes it here, hides
					// the empty-state controls and sets allPagesLoaded.
					this.activity.listView.removeFooterView(this.activity.footerView);
					this.activity.emptyProgressBar.setVisibility(View.GONE);
					this.activity.emptyRetryButton.setVisibility(View.GONE);
					this.activity.allPagesLoaded = true;
				}

				// A count of zero, which is also below 9, shows the empty-album view on any page,
				// not only on page 0.
				if (docs == 0)
				{
					this.activity.emptyAlbumView.setVisibility(View.VISIBLE);
					this.activity.emptyProgressBar.setVisibility(View.GONE);
				}

				this.activity.albumAdapter.notifyDataSetChanged();

				this.activity.updateListLayout();

				this.activity.albumLoading = false;

			} catch (final JSONException e)
			{
				throw new RuntimeException(e);
			}
		}
		else
		{
			if (this.pageIndex == 0)
			{
				this.activity.emptyProgressBar.setVisibility(View.GONE);
				this.activity.emptyRetryButton.setVisibility(View.VISIBLE);
			}
			else
			{
				this.activity.footerView.showRetry();
			}
			this.activity.albumLoading = false;
		}
	}

}
