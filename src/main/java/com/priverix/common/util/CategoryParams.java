/*
 * Holds the source route parameters and copies its "ctg" value under "category_id".
 */
package com.priverix.common.util;

import java.util.HashMap;
import java.util.Map;

final class CategoryParams extends HashMap {
    final Map source;

    CategoryParams(Map source) {
        this.source = source;
        this.put("category_id", source.get("ctg"));
    }
}
