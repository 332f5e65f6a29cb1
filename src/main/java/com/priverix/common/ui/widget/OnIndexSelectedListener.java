/*
 * Single-method callback; on dialog clicks it receives an item value, not a row position.
 */
package com.priverix.common.ui.widget;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
