package com.priverix.feature.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthErrorActivityTest {

    @Test
    public void showsTheErrorAndIgnoresBack() {
        AuthErrorActivity a = Robolectric.buildActivity(AuthErrorActivity.class).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView) {
                shown.append(((TextView) v).getText()).append('\n');
            }
        }
        assertEquals(a.getString(R.string.auth_error_title) + "\n" + a.getString(R.string.auth_error_message) + "\n",
                shown.toString());

        a.onBackPressed();
        assertFalse(a.isFinishing());
    }
}
