/*
 * Orders File objects by name with String.compareTo, which compares character by character and is
 * case-sensitive, so "10" sorts before "9".
 */
package com.priverix.feature.stamp;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    FileNameComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be File instances; anything else throws ClassCastException.
        return compareFileNames((File) lhs, (File) rhs);
    }

    public int compareFileNames(File lhs, File rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
