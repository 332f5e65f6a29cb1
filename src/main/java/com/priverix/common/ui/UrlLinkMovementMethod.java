/*
 * Opens URL spans in a TextView through Navigator.openInWebView with the application instance when
 * a touch is released over them; every other touch goes to LinkMovementMethod.
 */
package com.priverix.common.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.common.util.Navigator;

public class UrlLinkMovementMethod extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves the touch point into layout coordinates by removing padding and adding scroll,
            // so a scrolled view still maps to the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            // Only the first span at that offset is opened, and returning true skips the default
            // link handling.
            if (link.length != 0) {
                String url = link[0].getURL();
                Navigator.openInWebView(MyApplication.getInstance(), url);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
