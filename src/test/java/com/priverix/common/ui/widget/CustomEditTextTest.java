package com.priverix.common.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.priverix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomEditTextTest {

    @Test
    public void countsLimitsAndClearsItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomEditText edit = new CustomEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.counter, "%d/limitLength")
                .addAttribute(R.attr.limitLength, "5")
                .addAttribute(R.attr.limitLengthErrorString, "Up to %d characters")
                .addAttribute(R.attr.deleteButton, "true")
                .build());
        TextView counter = (TextView) edit.findViewById(R.id.custom_edit_text_counter);
        View error = edit.findViewById(R.id.custom_error_layout);
        int red = activity.getResources().getColor(R.color.basic_text_red);
        int black = activity.getResources().getColor(R.color.basic_text_black1);

        assertEquals("0/5", counter.getText().toString());
        edit.setText("hello");
        assertEquals("5/5", counter.getText().toString());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(black, counter.getCurrentTextColor());

        edit.setText("hello!");
        assertEquals("6/5", counter.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(red, counter.getCurrentTextColor());
        assertEquals("Up to 5 characters",
                ((TextView) edit.findViewById(R.id.custom_error_string)).getText().toString());

        edit.findViewById(R.id.edit_text_delete_button).performClick();
        assertEquals("", edit.getText().toString());
        assertEquals("0/5", counter.getText().toString());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void withoutAttributesHidesTitleCounterAndClearButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomEditText edit = new CustomEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Name").build());
        assertEquals("Name", ((TextView) edit.findViewById(R.id.custom_edit_text_title))
                .getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.custom_edit_text_counter).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.edit_text_delete_button).getVisibility());
    }
}
