/*
 * Launch extras for StampDownloadActivity, built from a tapped list item: its category id and name
 * under the category_id and category_title keys.
 */
package com.priverix.feature.stamp;

import java.util.HashMap;

class StampDownloadParams extends HashMap
{
    final StampItemClickListener listener;
    final StampInfo item;
    
    StampDownloadParams(final StampItemClickListener listener, final StampInfo item) {
        super();
        this.listener = listener;
        this.item = item;
        this.put("category_id", this.item.categoryId);
        this.put("category_title", this.item.categoryName);
    }
}
