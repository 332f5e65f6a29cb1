/*
 * Vertical header for the profile list, inflated from profile_header, that can notify its owner
 * whenever its size changes.
 */
package com.priverix.feature.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.priverix.R;
import com.priverix.common.util.EmptyClickListener;

public class ProfileHeaderView extends LinearLayout {

    private Runnable sizeChangedCallback;

    public ProfileHeaderView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xffffff);
        // Setting any click listener makes the view clickable, so taps on the header are consumed
        // by it.
        setOnClickListener(new EmptyClickListener());
        LayoutInflater.from(context).inflate(R.layout.profile_header, this, true);
    }

    public ProfileHeaderView(Context context, Runnable sizeChangedCallback) {
        this(context);
        this.sizeChangedCallback = sizeChangedCallback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The callback is null when the one-argument constructor is used.
        if (sizeChangedCallback != null) {
            sizeChangedCallback.run();
        }
    }
}
