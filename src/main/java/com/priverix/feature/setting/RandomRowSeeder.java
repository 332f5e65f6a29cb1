/*
 * Base class for the debug table seeders. A subclass names its table and caches column indexes
 * from the InsertHelper. It then binds one row of random values per bindValues call.
 */
package com.priverix.feature.setting;

import android.database.DatabaseUtils;

import java.util.Random;

public abstract class RandomRowSeeder
{
    protected final Random random = new Random();

    protected abstract String getTableName();

    /**
     * This must run before bindValues, because subclasses bind by the indexes stored here.
     */
    protected abstract void bindColumnIndexes(DatabaseUtils.InsertHelper inserter);

    protected abstract void bindValues(DatabaseUtils.InsertHelper inserter);

    /**
     * Returns the given number of letters from a to z; for example, length 3 could give "qzb".
     */
    protected String randomString(int length)
    {
        final Random r = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
        {
            sb.append((char) ('a' + r.nextInt(26)));
        }
        return sb.toString();
    }
}
