/*
 * Shows a fixed authentication error screen from its layout and does nothing when back is pressed,
 * so the back button cannot dismiss it.
 */
package com.priverix.feature.error;

import android.os.Bundle;

import com.priverix.R;
import com.priverix.base.BaseActivity;

public class AuthErrorActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_error_login);
    }
    
    @Override
    public void onBackPressed() {
        // back無効
    }
}
