/*
 * Seeds image_data with random rows: a random media id, plus random lowercase strings for both
 * URLs and the aspect ratio.
 */
package com.priverix.feature.setting;

import android.database.DatabaseUtils;

class ImageDataRowSeeder extends RandomRowSeeder
{
    final ImageDataSeedClickListener owner;

    ImageDataRowSeeder(ImageDataSeedClickListener owner)
    {
        this.owner = owner;
    }

    // カラムインデックス保管用
    private int mediaIdColumn;
    private int imageUrlColumn, thumbUrlColumn, aspectRatioColumn;

    @Override
    public void bindColumnIndexes(DatabaseUtils.InsertHelper inserter)
    {
        mediaIdColumn = inserter.getColumnIndex("media_id");
        imageUrlColumn = inserter.getColumnIndex("image_url");
        thumbUrlColumn = inserter.getColumnIndex("thumb_url");
        aspectRatioColumn = inserter.getColumnIndex("aspect_ratio");
    }

    @Override
    public String getTableName()
    {
        return "image_data";
    }

    @Override
    public void bindValues(DatabaseUtils.InsertHelper inserter)
    {
        inserter.bind(mediaIdColumn, random.nextLong());
        inserter.bind(imageUrlColumn, randomString(128));
        inserter.bind(thumbUrlColumn, randomString(128));
        // aspect_ratio gets a 16-letter string, so it holds letters rather than a numeric ratio.
        inserter.bind(aspectRatioColumn, randomString(16));
    }
}
