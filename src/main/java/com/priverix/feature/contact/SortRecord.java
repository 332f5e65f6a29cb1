/*
 * Plain holder of a row id, contact id, key and value; value starts empty.
 */
package com.priverix.feature.contact;

public class SortRecord {
    public long id;
    public long contactId;
    public String key;
    public String value = "";
}
