package com.priverix.feature.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.priverix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OnlyExplainImageActivityTest {

    @Test
    public void showsTheImageAndClosesOnTouch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlyExplainImageActivity.class)
                .putExtra("image_id", String.valueOf(R.drawable.noimage_prof));
        OnlyExplainImageActivity a = Robolectric.buildActivity(OnlyExplainImageActivity.class, intent).setup().get();

        ImageView image = (ImageView) a.findViewById(R.id.tutorial_image);
        assertEquals(R.drawable.noimage_prof, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        long now = SystemClock.uptimeMillis();
        a.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(a.isFinishing());
    }
}
