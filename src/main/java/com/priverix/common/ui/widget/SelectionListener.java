/*
 * Told after each toggle whether the current friend selection is acceptable.
 */
package com.priverix.common.ui.widget;

/**
 * 選択状態の変化を通知するListener
 */
public interface SelectionListener {
    public void onSelectionChanged(boolean actionDownActive);
}
