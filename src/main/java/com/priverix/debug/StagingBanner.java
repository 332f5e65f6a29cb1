/*
 * Draws a red STAGING label as a full-screen system overlay window while any app activity is
 * visible. One lazily created instance holds the banner view, the window manager and a shown flag.
 * show posts a StagingBannerRefresher to run one second later. refresh then adds or removes the
 * window depending on MyApplication.hasVisibleActivity.
 */
package com.priverix.debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.MyApplication;

/**
 * ビルド環境がStagingであることを表示するバナー
 *
 */
public class StagingBanner {

    private static StagingBanner instance = null;

    private View banner;

    private boolean shown;

    private WindowManager windowManager;

    public static StagingBanner getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the cached instance does not hold on to the
            // calling activity.
            instance = new StagingBanner(context.getApplicationContext());
        }
        return instance;
    }

    private StagingBanner(Context applicationContext) {
        this.banner = createBanner(applicationContext);
        this.shown = false;
        this.windowManager =
                (WindowManager) applicationContext
                    .getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        // new Handler() binds to the calling thread's Looper, so show must be called on a thread
        // that has one, such as the main thread; each call triggers one check, not a repeating
        // one.
        new Handler().postDelayed(new StagingBannerRefresher(this), 1000);
    }

    private void addBanner() {
        WindowManager.LayoutParams lp =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        0,
                        PixelFormat.TRANSLUCENT);
        windowManager.addView(this.banner, lp);
    }

    private void removeBanner() {
        windowManager.removeView(this.banner);
    }

    final void refresh() {
        if (MyApplication.hasVisibleActivity()) {
            // The shown flag keeps addView and removeView paired, so the view is never added twice
            // or removed while it is not attached.
            if (!this.shown) {
                this.shown = true;
                addBanner();
            }
        } else {
            if (this.shown) {
                this.shown = false;
                removeBanner();
            }
        }
    }

    private View createBanner(Context applicationContext) {
        LinearLayout layout = new LinearLayout(applicationContext);
        // Padding values are in pixels, not dp.
        layout.setPadding(16, 16, 16, 16);

        TextView text = new TextView(applicationContext);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(lp);
        text.setText("STAGING");
        text.setTextColor(Color.RED);
        // The alpha byte 0x44 makes the black background mostly transparent.
        text.setBackgroundColor(0x44000000);
        layout.addView(text);

        return layout;
    }

}
