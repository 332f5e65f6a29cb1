/*
 * Base for the settings screens. onAttach sets activity to the hosting SettingActivity and context
 * to its application context, so subclasses call super.onAttach before using either one.
 * syncEnabled starts true.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class SettingViewBase extends RelativeLayout {

    protected SettingActivity activity;
    protected Context context;
    public boolean syncEnabled = true;

    public SettingViewBase(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void onAttach() {
        activity = (SettingActivity) getContext();
        context = activity.getApplicationContext();
    }

    public void onDetach() {}

}
