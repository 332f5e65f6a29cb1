package com.priverix.common.util;

import android.view.View;

/**
 * A click listener that does nothing.
 *
 */
public class EmptyClickListener implements View.OnClickListener {
    /**
     * Setting this listener still makes the view clickable, so clicks stop here.
     */
    @Override
    public void onClick(View view) {
        return;
    }
}
