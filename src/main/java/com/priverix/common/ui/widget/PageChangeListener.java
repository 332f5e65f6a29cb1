/*
 * Event listener called with the position of the newly selected page.
 */
package com.priverix.common.ui.widget;

import java.util.EventListener;

public interface PageChangeListener extends EventListener {

    public void onPageSelected(final int position);

}
