/*
 * Forwards straight to the entrance screen in com.priverix.base, which has the same simple name,
 * and then finishes itself.
 */
package com.priverix.entrance;

import android.content.Intent;
import android.os.Bundle;

import com.priverix.base.BaseActivity;

/**
 * エントランスActivity
 *
 * @see com.priverix.base.EntranceActivity
 */
public class EntranceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // エントランス画面起動
        Intent intent =  new Intent(getApplicationContext(), com.priverix.base.EntranceActivity.class);

        this.startActivity(intent);

        // finish removes this forwarding activity from the back stack, so Back does not return to
        // an empty screen.
        finish();    }
}
