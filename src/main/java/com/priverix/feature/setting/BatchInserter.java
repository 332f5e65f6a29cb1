package com.priverix.feature.setting;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;

import com.priverix.data.provider.DatabaseHelper;

/**
 * Inserts rows through an InsertHelper, committing in batches.
 *
 * Every count / 100 rows the open transaction is committed and the
 * progress is reported to the ProgressListener. A row whose insert
 * fails is tried again.
 */
public class BatchInserter {

    /**
     * 
     * @param count    Number of rows to insert.
     */
    public void insertAll(
            Context ctx,
            int count,
            RandomRowSeeder seeder,
            ProgressListener listener) {

        DatabaseHelper helper = DatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        long start = SystemClock.elapsedRealtime();
        // At least 1, so the modulo below never divides by zero. A count of 100000 gives 1000 and
        // a count of 50 gives 1.
        int step = Math.max(count / 100, 1);

        DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, seeder.getTableName());
        seeder.bindColumnIndexes(inserter);

        db.beginTransaction();
        int fails = 0;
        for (int i = 0; i < count; i++) {

            // The batch is committed before the row at step - 1 is inserted. With step 1000 the
            // first call is onProgress(999, count), after rows 0 to 998 are committed.
            if (i % step == step - 1) {
                // update progress
                db.setTransactionSuccessful();
                db.endTransaction();
                listener.onProgress(i, count);
                long elapsed = SystemClock.elapsedRealtime() - start;
                db.beginTransaction();
                fails = 0;
            }

            inserter.prepareForInsert();
            seeder.bindValues(inserter);
            try {
                inserter.execute();
            } catch (SQLiteException e) {
                // Undoes the loop increment so the same index is inserted again.
                i--;
                fails++;
            }
        }
        // Commits the rows after the last boundary. With a count of 0 this commits an empty
        // transaction.
        db.setTransactionSuccessful();
        db.endTransaction();

        inserter.close();
    }
}
