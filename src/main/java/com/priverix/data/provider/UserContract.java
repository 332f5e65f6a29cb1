/*
 * Content URI that addresses user rows in the user provider.
 */
package com.priverix.data.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserContract implements BaseColumns {

    /** 接続先URI */
    public static final Uri userUri = Uri.parse("content://com.priverix.data.provider.userprovider/user");

}
