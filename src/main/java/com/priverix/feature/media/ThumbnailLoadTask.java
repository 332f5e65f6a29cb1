package com.priverix.feature.media;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes the activity's media file in the background. On success it shows the bitmap and enables
 * the upload button. A null decode result leaves the image and the button unchanged.
 */
class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

    final MediaUploadActivity activity;
    final ImageView imageView;

    ThumbnailLoadTask(final MediaUploadActivity activity, final ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    protected Bitmap loadBitmap(Void... params) {
        return ImageUtils.decodeBitmapAuto(activity.filePath);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected void showBitmap(final Bitmap thumbnail) {
        // Upload stays disabled until a thumbnail has decoded.
        if (thumbnail != null) {
            imageView.setImageBitmap(thumbnail);
            activity.uploadButton.setEnabled(true);
        }
    }

}
