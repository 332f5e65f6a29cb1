/*
 * Plain holder of a row id, contact id, key and value string.
 */
package com.priverix.feature.contact;

public class IndexRecord {
    public long id;
    public long contactId;
    public String key;
    public String value = "";
}
