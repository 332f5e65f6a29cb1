package com.priverix.feature.tutorial;

import static org.junit.Assert.fail;

import android.os.Looper;
import android.widget.TextView;

import com.priverix.R;

import java.util.concurrent.Callable;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the main looper until a condition holds: the app's server calls answer on other threads
 * and post their results to the main looper.
 */
public final class Waits {
    private Waits() {
    }

    public static <T> T until(String what, Callable<T> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /** Text of the app's latest toast (a custom view), or null. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
