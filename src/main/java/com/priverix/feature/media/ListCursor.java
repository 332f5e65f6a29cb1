package com.priverix.feature.media;

import android.database.AbstractCursor;

import java.util.List;
import java.util.Map;

/**
 * 検索結果(Mapのリスト)を指定されたカラム名で読み出すCursor。
 * 各行はMapのカラム名のキーの値。無いキーはnullとなる。
 */
class ListCursor extends AbstractCursor {

    private final String[] columns;
    private final List rows;

    ListCursor(String[] columns, List rows) {
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getColumnNames() {
        return columns;
    }

    private Object getValue(int column) {
        return ((Map) rows.get(getPosition())).get(columns[column]);
    }

    @Override
    public String getString(int column) {
        Object value = getValue(column);
        return value == null ? null : value.toString();
    }

    @Override
    public short getShort(int column) {
        return (short) getLong(column);
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public long getLong(int column) {
        String value = getString(column);
        return value == null || value.length() == 0 ? 0L : Long.parseLong(value);
    }

    @Override
    public float getFloat(int column) {
        return (float) getDouble(column);
    }

    @Override
    public double getDouble(int column) {
        String value = getString(column);
        return value == null || value.length() == 0 ? 0.0 : Double.parseDouble(value);
    }

    @Override
    public boolean isNull(int column) {
        return getValue(column) == null;
    }
}
