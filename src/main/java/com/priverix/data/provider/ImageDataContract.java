/*
 * Holds the content URI of the image_data table in the image data provider.
 */
package com.priverix.data.provider;

import android.net.Uri;

public class ImageDataContract {

	public static final Uri contentUri = Uri.parse("content://com.priverix.data.provider.imagedataprovider/image_data");

}
