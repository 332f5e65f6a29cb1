package com.priverix.common.ui.widget.globalnavi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the navigation's user search with the text after each change; the fragment ignores a
 * repeat of the last query.
 */
class SearchTextWatcher implements TextWatcher {
    final GlobalNaviFragment fragment;

    SearchTextWatcher(GlobalNaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        GlobalNaviFragment.access$800(fragment, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
