package com.priverix.feature.notification;

import java.util.HashMap;

/**
 *
 * Extras for launching the stamp download screen from the popup.
 *
 * @see com.priverix.feature.notification.StampDownloadClickListener#onClick(android.view.View)
 */
class CategoryParamsMap extends HashMap<String, String> {

    final StampDownloadClickListener parent;
    final String categoryId;

    CategoryParamsMap(StampDownloadClickListener parent, String categoryId) {
        this.parent = parent;
        this.categoryId = categoryId;
        // Both values are strings. fromPopup is the text "true", not a boolean.
        put("category_id", categoryId);
        put("fromPopup", "true");
    }
}
