/*
 * Holds a stamp category's manifest fields and builds its two manifest file paths from
 * StampManager's directories.
 */
package com.priverix.feature.stamp;

import java.util.HashMap;

public class StampManifest {

    public static final String ALIAS = "com.priverix.stamp.StampManifest";
    public static final int RANKING_NOTICE_LIMIT = 3;

    public static final String NAME = "stamp.manifest";
    public String category_id = "";
    public String category_title = "";

    public HashMap stamps;

    public static String getManifestPath(final String category_id) {
        return StampManager.stampDirPath + "/" + category_id + "/" + NAME;
    }

    /**
     * Trash copies share one folder, so the id goes into the file name: category 12 gives
     * trashDir/stamp.manifest_12, versus stampDirPath/12/stamp.manifest.
     */
    public static String getTrashManifestPath(final String category_id) {
        return StampManager.trashDir + "/" + NAME + "_" + category_id;
    }

}
