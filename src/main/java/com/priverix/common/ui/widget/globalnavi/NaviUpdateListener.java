/*
 * Single-method callback asking its implementer to refresh.
 */
package com.priverix.common.ui.widget.globalnavi;

public interface NaviUpdateListener {

	public void refresh();
}
