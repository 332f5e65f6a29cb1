package com.priverix.feature.stamp;

import java.io.File;
import java.io.FilenameFilter;

final class StampFileFilter implements FilenameFilter {
    final StampManifest manifest;

    StampFileFilter(StampManifest manifest) {
        this.manifest = manifest;
    }

    @Override
    public boolean accept(File dir, String name) {
        String stampId = name.replace("stamp_", "").replace("@2x.png", "");
        return this.manifest.stamps.containsKey(stampId);
    }
}
