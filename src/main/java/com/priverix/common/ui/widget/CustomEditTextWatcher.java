/*
 * Watches a CustomEditText and, after each edit, colours its counter red once the length passes
 * limitLength and black otherwise, then updates the counter.
 */
package com.priverix.common.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.priverix.R;

class CustomEditTextWatcher implements TextWatcher {

    final CustomEditText editText;

    CustomEditTextWatcher(CustomEditText editText) {

        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The test is strictly greater, so a length equal to limitLength still counts as valid.
        // The error layout is toggled only when an error string is set; otherwise it is left
        // untouched.
        if (s.length() > editText.limitLength) {
            if (editText.limitErrorString != null) {
                editText.errorLayout.setVisibility(View.VISIBLE);
            }
            editText.counterView.setTextColor(editText.getResources().getColor(R.color
                    .basic_text_red));
        } else {
            editText.counterView.setTextColor(editText.getResources().getColor(R.color
                    .basic_text_black1));
            if (editText.limitErrorString != null) {
                editText.errorLayout.setVisibility(View.GONE);
            }
        }
        editText.updateCounter(s.length());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do Nothing
    }
}
