/*
 * Receives the result map of a setting update and posts a SwitchResultTask, carrying the
 * preference and requested display state, to the main looper so the preference and its views
 * change on the UI thread.
 */
package com.priverix.common.ui.preference;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import app.util.MapProcessor;

class SwitchUpdateCallback extends MapProcessor {
    final ProgressToggleSwitchPreference preference;
    final boolean checked;

    SwitchUpdateCallback(final ProgressToggleSwitchPreference preference,
            final boolean checked) {
        this.preference = preference;
        this.checked = checked;
    }

    @Override
    public void process(Map result) {
        new Handler(Looper.getMainLooper()).post(new SwitchResultTask(this,
                result));
    }
}
