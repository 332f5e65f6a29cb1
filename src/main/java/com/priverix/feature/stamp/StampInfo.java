/*
 * Describes one stamp category (id, name, type, default flag and file paths). It also serves as a
 * map of its stamp pages keyed by page id and sorted by key.
 */
package com.priverix.feature.stamp;

import java.util.TreeMap;

/**
 * Category record. The map itself holds the category's StampPageInfo entries keyed by id, sorted by
 * key.
 */
public class StampInfo extends TreeMap {
    public String baseDir;
    public String categoryId;
    public String categoryName;
    /**
     * Default categories get a disabled delete button in the management list and cannot be deleted
     * there.
     */
    public boolean isDefault = false;
    public String stampType;
    public String thumbnailPath;
    public String imagePath;

    public StampInfo() {}

    /**
     * Delegates to the full constructor with isDefault set to false.
     */
    public StampInfo(String stampId, String name, String stampType, String baseDir, String thumbnailPath, String thumbnailPath2x, String imagePath2x) {
        this(stampId, name, stampType, baseDir, thumbnailPath, thumbnailPath2x, imagePath2x, false);
    }

    /**
     * Paths are built under packageDir plus the category id: packageDir "/stamps/" and categoryId
     * "7" give baseDir "/stamps/7/", and thumbnailPath "t.png" becomes "/stamps/7/t.png".
     */
    public StampInfo(String categoryId, String categoryName, String stampType, String packageDir, String thumbnailPath, String imagePath, String baseDir, boolean isDefault) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.stampType = stampType;
        this.baseDir = packageDir + categoryId + "/";
        this.thumbnailPath = this.baseDir + thumbnailPath;
        this.imagePath = this.baseDir + imagePath;
        this.isDefault = isDefault;
    }

    public void putItem(StampPageInfo stampInfo) {
        // A page whose id is already present replaces the earlier entry.
        put(stampInfo.id, stampInfo);
    }

    @Override
    public String toString() {
        return String.format("  category_id=%s\tcategory_name: %s", this.categoryId, this.categoryName);
    }
}
