/*
 * Seeds the feed table with random rows for load testing. Column indexes are looked up once, then
 * each bindValues call fills one row.
 */
package com.priverix.feature.setting;

import android.database.DatabaseUtils;

class FeedRowSeeder extends RandomRowSeeder
{
    final FeedSeedClickListener owner;

    FeedRowSeeder(FeedSeedClickListener owner)
    {
        this.owner = owner;
    }

    // カラムインデックス保管用
    private int feedIdColumn, feedTypeColumn;
    private int postDateColumn, contentColumn;

    @Override
    public void bindColumnIndexes(DatabaseUtils.InsertHelper inserter)
    {
        feedIdColumn = inserter.getColumnIndex("feed_id");
        feedTypeColumn = inserter.getColumnIndex("feed_type");
        postDateColumn = inserter.getColumnIndex("post_date");
        contentColumn = inserter.getColumnIndex("content");
    }

    @Override
    public String getTableName()
    {
        return "feed";
    }

    @Override
    public void bindValues(DatabaseUtils.InsertHelper inserter)
    {
        inserter.bind(feedIdColumn, random.nextLong());
        // Every seeded row shares feed_type 3.
        inserter.bind(feedTypeColumn, 3);
        // post_date can be any long, including negatives, so the dates are arbitrary.
        inserter.bind(postDateColumn, random.nextLong());
        // The content is 256 random lowercase letters.
        inserter.bind(contentColumn, randomString(256));
    }
}
