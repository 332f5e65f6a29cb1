/*
 * Empties the associated CustomEditText on click; setText also fires that field's text watchers.
 */
package com.priverix.common.ui.widget;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final CustomEditText editText;

    ClearTextClickListener(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.setText("");
    }
}
