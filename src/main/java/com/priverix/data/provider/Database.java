/*
 * Gives every caller one SQLiteDatabase by caching a DatabaseHelper on first use. beginExclusive
 * and commitExclusive bracket an exclusive SQL transaction with a fair lock, and both act only
 * below API 11.
 */
package com.priverix.data.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.concurrent.locks.ReentrantLock;

public class Database {

  private static volatile DatabaseHelper databaseHelper = null;
  private static ReentrantLock lock = new ReentrantLock(true);

  private static DatabaseHelper getHelper(Context context) {
    if (databaseHelper == null) {
      databaseHelper = DatabaseHelper.getInstance(context);
    }
    return databaseHelper;
  }

  public static SQLiteDatabase writableDatabase(Context context) {
    return getHelper(context).getWritableDatabase();
  }

  /**
   * Takes the lock before BEGIN EXCLUSIVE, so commitExclusive must follow on the same thread;
   * ReentrantLock.unlock from another thread throws IllegalMonitorStateException.
   */
  public static void beginExclusive(Context context) {
    // only below API level 11
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      lock.lock();
      SQLiteDatabase db = writableDatabase(context);
      db.execSQL("BEGIN EXCLUSIVE;");
    }
  }

  public static void commitExclusive(Context context) {
    // only below API level 11
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      try {
        SQLiteDatabase db = writableDatabase(context);
        db.execSQL("COMMIT;");
      } finally {
        lock.unlock();
      }
    }
  }

}
