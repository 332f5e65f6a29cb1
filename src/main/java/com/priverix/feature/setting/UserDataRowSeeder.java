/*
 * Seeds user_data with random users. Each row gets two random long ids, six 8-letter name fields
 * and three 128-letter URL fields.
 */
package com.priverix.feature.setting;

import android.database.DatabaseUtils;

class UserDataRowSeeder extends RandomRowSeeder
{
    final UserDataSeedClickListener owner;

    UserDataRowSeeder(UserDataSeedClickListener owner)
    {
        this.owner = owner;
    }

    // カラムインデックス保管用
    private int userIdColumn, accountIdColumn;
    private int familyNameColumn, firstNameColumn;
    private int familyKanaColumn, firstKanaColumn;
    private int familyRomaColumn, firstRomaColumn;
    private int imageUrlColumn, thumbUrlColumn, coverImageUrlColumn;

    @Override
    public void bindColumnIndexes(DatabaseUtils.InsertHelper inserter)
    {
        userIdColumn = inserter.getColumnIndex("user_id");
        accountIdColumn = inserter.getColumnIndex("account_id");
        familyNameColumn = inserter.getColumnIndex("family_name");
        firstNameColumn = inserter.getColumnIndex("first_name");
        familyKanaColumn = inserter.getColumnIndex("family_kana");
        firstKanaColumn = inserter.getColumnIndex("first_kana");
        familyRomaColumn = inserter.getColumnIndex("family_roma");
        firstRomaColumn = inserter.getColumnIndex("first_roma");
        imageUrlColumn = inserter.getColumnIndex("image_url");
        thumbUrlColumn = inserter.getColumnIndex("thumb_url");
        coverImageUrlColumn = inserter.getColumnIndex("cover_image_url");
    }

    @Override
    public String getTableName()
    {
        return "user_data";
    }

    @Override
    public void bindValues(DatabaseUtils.InsertHelper inserter)
    {
        // Each row carries 6 × 8 + 3 × 128 = 432 random letters, so a 100,000-row run adds about
        // 43.2 million characters of text.
        inserter.bind(userIdColumn, random.nextLong());
        inserter.bind(accountIdColumn, random.nextLong());
        inserter.bind(familyNameColumn, randomString(8));
        inserter.bind(firstNameColumn, randomString(8));
        // The kana and roma fields get their own random a-z letters and are not derived from the
        // name fields.
        inserter.bind(familyKanaColumn, randomString(8));
        inserter.bind(firstKanaColumn, randomString(8));
        inserter.bind(familyRomaColumn, randomString(8));
        inserter.bind(firstRomaColumn, randomString(8));
        inserter.bind(imageUrlColumn, randomString(128));
        inserter.bind(thumbUrlColumn, randomString(128));
        inserter.bind(coverImageUrlColumn, randomString(128));
    }
}
