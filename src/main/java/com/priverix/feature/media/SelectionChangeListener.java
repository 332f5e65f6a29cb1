package com.priverix.feature.media;

/**
 * Notified after the set of selected friends changes.
 */
public interface SelectionChangeListener {

    void onSelectionChanged();

}
