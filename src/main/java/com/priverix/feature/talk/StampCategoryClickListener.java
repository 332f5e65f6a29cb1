/*
 * Switches the stamp pad to a category, or to the send history when the all button is tapped. It
 * first evicts the cached page bitmaps of the current stamps if MediaStorage.hasFeature is set,
 * then refills the shared stamps list. It then restyles every icon in categoryViews: the tapped
 * one gets its full image and selection background, and the rest get their thumbnails. Each icon's
 * StampInfo is looked up in iconLoader under "StampCategory", and the adapter is notified last so
 * the grid redraws from the new list.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.priverix.R;
import com.priverix.common.util.HashStore;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.stamp.StampCache;
import com.priverix.feature.stamp.StampInfo;
import com.priverix.feature.stamp.StampManager;

import java.util.ArrayList;
import java.util.Iterator;

class StampCategoryClickListener implements View.OnClickListener {
    final TalkActivity activity;

    final ImageView allButton;
    final View scrollbarView;
    final BaseAdapter adapter;
    final ArrayList stamps;
    final ImageView categoryView;
    final ArrayList categoryViews;
    final GridView gridView;
    final HashStore iconLoader;

    StampCategoryClickListener(TalkActivity activity, ArrayList stamps, ImageView allButton, HashStore iconLoader, ImageView categoryView, ArrayList categoryViews, View scrollbarView, GridView gridView, BaseAdapter adapter) {
        this.activity = activity;
        this.stamps = stamps;
        this.allButton = allButton;
        this.iconLoader = iconLoader;
        this.categoryView = categoryView;
        this.categoryViews = categoryViews;
        this.scrollbarView = scrollbarView;
        this.gridView = gridView;
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Iterator itr;
        // Eviction runs before clear(), while the old ids are still in the list to build their
        // page paths from.
        if (MediaStorage.hasFeature) {
            itr = stamps.iterator();
            while (itr.hasNext()) {
                StampCache.evictBitmap(StampCache.getPagePath((String) itr.next()));
            }
        }
        stamps.clear();
        StampInfo info;
        // The all button loads the history. Any other view loads the category of the icon given at
        // construction (the categoryView field), not necessarily the view passed in.
        if (view.equals(allButton)) {
            stamps.addAll(StampManager.getHistory());
        } else {
            info = (StampInfo) iconLoader.get(categoryView, "StampCategory");
            stamps.addAll(StampCache.getPageIds(info.categoryId));
            // Only a category tap updates StampManager.selectedStampId; the all button leaves it
            // unchanged.
            StampManager.selectedStampId = info.categoryId;
        }
        itr = categoryViews.iterator();
        while (itr.hasNext()) {
            // This local shadows the categoryView field for the rest of the loop body.
            ImageView categoryView = (ImageView) itr.next();
            info = (StampInfo) iconLoader.get(categoryView, "StampCategory");
            String imagePath = info.thumbnailPath;
            // The matching icon also shows the scrollbar arrow and scrolls the grid back to the
            // top, so a new category starts at its first stamp.
            if (view.equals(categoryView)) {
                imagePath = info.imagePath;
                categoryView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.stamp_categ_select_bg));
                scrollbarView.findViewById(R.id.scrollbar_arrow).setVisibility(View.VISIBLE);
                gridView.smoothScrollToPosition(0);
            } else {
                categoryView.setBackgroundDrawable(null);
            }
            // Every icon's bitmap is reloaded on each tap, whether or not it is selected.
            categoryView.setImageBitmap(StampCache.loadBitmap(imagePath));
        }
        // The redraw comes after both the list and the icons are updated.
        adapter.notifyDataSetChanged();
    }
}
