package com.priverix.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void showsItsMessageAndClosesOnItsButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra("prompt_message_text", "Your data was moved.")
                .putExtra("prompt_button_text", "Got it");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent)
                .setup().get();
        assertEquals("Your data was moved.",
                ((TextView) activity.findViewById(R.id.message_text_view)).getText().toString());
        Button button = (Button) activity.findViewById(R.id.button);
        assertEquals("Got it", button.getText().toString());

        button.performClick();
        assertTrue(activity.isFinishing());
    }
}
