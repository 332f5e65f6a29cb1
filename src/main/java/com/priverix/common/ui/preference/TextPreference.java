/*
 * Shows a settable text in a preference row, using the text_preference widget layout inside the
 * shared preference layout.
 */
package com.priverix.common.ui.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.priverix.R;

public class TextPreference extends Preference {
    private CharSequence text = "";

    public TextPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.text_preference);
        /*
         * Specify the preference layout resource
         */
        setLayoutResource(R.layout.preference);
    }

    /**
     * Applies changes to the text view
     * 
     * @param view
     *            the base view
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView textView = (TextView) view.findViewById(R.id.text);
        // Null or empty text leaves whatever the layout's text view already holds.
        if (text != null && text.length() > 0) {
            textView.setText(text);
        }
    }

    public void setText(CharSequence text) {
        // Null and unchanged text are ignored, so notifyChanged only rebinds when the text really
        // changes.
        if (text != null && !text.equals(this.text)) {
            this.text = text;
            notifyChanged();
        }
    }
}
