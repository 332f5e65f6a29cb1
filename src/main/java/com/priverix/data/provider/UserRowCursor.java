/*
 * Presents one synthetic user row as a cursor. Its columns are the ContentDefaults keys: user_id
 * returns the given id, expire_date returns 0, and every other column returns its default value.
 */
package com.priverix.data.provider;

import android.database.AbstractCursor;

import com.priverix.data.defaults.ContentDefaults;

import java.util.Set;

class UserRowCursor extends AbstractCursor {

  private String userId;
  private String[] columnNames;
  final UserProvider provider;

  UserRowCursor(UserProvider provider, String userId) {
    this.provider = provider;
    this.userId = userId;
  }

  @Override
  public int getCount() {
    return 1;
  }

  @Override
  public String[] getColumnNames() {
    // Built lazily, and valueAt indexes this array, so getColumnNames must run before any value is
    // read. Column order follows the defaults key set.
    if (columnNames == null) {
      Set<String> keys = ContentDefaults.defaults.keySet();
      columnNames = keys.toArray(new String[0]);
    }
    return columnNames;
  }

  @Override
  public String getString(int column) {
    // A null default becomes the string null here, while isNull reports it as null.
    return String.valueOf(this.valueAt(column));
  }

  @Override
  public short getShort(int column) {
    throw new UnsupportedOperationException("getShort is not supported");
  }

  @Override
  public int getInt(int column) {
    throw new UnsupportedOperationException("getInt is not supported");
  }

  @Override
  public long getLong(int column) {
    // Parses the string form; a non-numeric or null value throws NumberFormatException.
    return Long.parseLong(this.getString(column));
  }

  @Override
  public float getFloat(int column) {
    throw new UnsupportedOperationException("getFloat is not supported");
  }

  @Override
  public double getDouble(int column) {
    throw new UnsupportedOperationException("getDouble is not supported");
  }

  @Override
  public boolean isNull(int column) {
    return this.valueAt(column) == null;
  }

  private Object valueAt(int column) {
    String columnName = this.columnNames[column];
    if (columnName.equals("user_id")) {
      return this.userId;
    } else if (columnName.equals("expire_date")) {
      return String.valueOf(0);
    }
    return ContentDefaults.defaults.get(columnName);
  }

}
