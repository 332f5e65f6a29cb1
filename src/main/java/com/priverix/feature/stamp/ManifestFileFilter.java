/*
 * Accepts a directory entry only if its name is all digits and a manifest file exists at the path
 * StampManifest derives from that name; the dir argument is not used.
 */
package com.priverix.feature.stamp;

import app.util.StringUtils;

import java.io.File;
import java.io.FilenameFilter;

final class ManifestFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return StringUtils.isNumeric(name) && new File(StampManifest.getManifestPath(name)).exists();
    }
}
