/*
 * Shows one full-screen image whose drawable resource id arrives as the string extra "image_id",
 * and closes the screen as soon as a touch is released.
 */
package com.priverix.feature.event;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.priverix.R;
import com.priverix.base.BaseActivity;

public class OnlyExplainImageActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String explainImageId = getIntent().getStringExtra("image_id");
        // Without the extra, onCreate returns before any layout is set, so the window stays open
        // with no content.
        if (explainImageId == null)
            return;

        setContentView(R.layout.event_only_explain_image);
        getWindow().setLayout(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);

        ImageView image = (ImageView) findViewById(R.id.tutorial_image);
        // The extra must hold a resource id written as decimal text; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        image.setImageResource(Integer.valueOf(explainImageId));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_UP:
            // Only ACTION_UP finishes, so the screen closes when the finger lifts rather than on
            // first contact.
            finish();
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }
}
