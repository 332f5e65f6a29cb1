/*
 * Defines the content URIs for the contacts provider's user, email and tel tables. Each table has
 * a plain URI and four command URIs. ContactsDao first inserts null to a TRANSACTION_ URI, then
 * inserts each record to the UPSERT_ URI, then inserts null to the COMMIT_ URI in a finally block.
 * It updates linked users through USER_URI. Implementing BaseColumns exposes the _ID and _COUNT
 * column names to callers.
 */
package com.priverix.data.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CommContactsContract implements BaseColumns {
  public static final Uri USER_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/user");
  public static final Uri EMAIL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/email");
  public static final Uri TEL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/tel");

  /**
   * Each command URI puts an action segment before the table name, as in .../upsert/user. The
   * callers shown send every command as an insert, so the path alone carries which operation is
   * meant.
   */
  public static final Uri UPSERT_USER_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/upsert/user");
  public static final Uri TRANSACTION_USER_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/transaction/user");
  public static final Uri COMMIT_USER_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/commit/user");
  public static final Uri ROLLBACK_USER_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/rollback/user");

  public static final Uri UPSERT_EMAIL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/upsert/email");
  public static final Uri TRANSACTION_EMAIL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/transaction/email");
  public static final Uri COMMIT_EMAIL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/commit/email");
  public static final Uri ROLLBACK_EMAIL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/rollback/email");

  public static final Uri UPSERT_TEL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/upsert/tel");
  public static final Uri TRANSACTION_TEL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/transaction/tel");
  public static final Uri COMMIT_TEL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/commit/tel");
  public static final Uri ROLLBACK_TEL_URI = Uri
      .parse("content://com.priverix.data.provider.commcontactsprovider/rollback/tel");

}
