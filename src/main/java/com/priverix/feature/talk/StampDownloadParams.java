/*
 * Parameter map for the stamp download screen, preset with the category id and with slideUp set to
 * "true".
 */
package com.priverix.feature.talk;

import java.util.HashMap;

class StampDownloadParams extends HashMap{
    final StampDownloadClickListener parent;
    final String categoryId;

    StampDownloadParams(StampDownloadClickListener parent, String categoryId) {
        this.parent = parent;
        this.categoryId = categoryId;
        put("category_id", categoryId);
        put("slideUp", "true");
    }
}
