/*
 * Launch parameters for the stamp download screen, holding one entry: the clicked shop item's
 * category_id, copied when the object is built.
 */
package com.priverix.feature.stamp;

import java.util.HashMap;

class CategoryParams extends HashMap {
    final StampDownloadClickListener listener;

    CategoryParams(StampDownloadClickListener listener) {
        this.listener = listener;
        put("category_id", listener.item.get("category_id"));
    }
}
