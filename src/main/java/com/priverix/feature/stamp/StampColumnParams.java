/*
 * Download-screen launch parameters for a two-column shop item; they hold only the item's
 * category_id.
 */
package com.priverix.feature.stamp;

import java.util.HashMap;

class StampColumnParams extends HashMap {
    final StampColumnClickListener listener;

    StampColumnParams(StampColumnClickListener listener) {
        this.listener = listener;
        put("category_id", listener.item.get("category_id"));
    }
}
