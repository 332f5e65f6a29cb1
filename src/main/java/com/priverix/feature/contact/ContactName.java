/*
 * Copies one cursor row into public name fields, looking columns up by literal names such as
 * family_name and contact_id, and turns each null name into an empty string so callers can
 * concatenate or compare without null checks.
 */
package com.priverix.feature.contact;

import android.database.Cursor;

public class ContactName {
    public long rowId;
    public long contactId;

    public String familyName = "";
    public String firstName = "";
    public String phoneticFamilyName = "";
    public String phoneticFirstName = "";
    public String displayName = "";

    /**
     * load never touches flags, so it stays 0 until a caller sets it.
     */
    public int flags = 0;

    /**
     * Returns the contact id read from the row, which also stays in the contactId field.
     */
    public long load(Cursor c) {
        this.rowId = c.getLong(c.getColumnIndex("_ID"));
        this.contactId = c.getLong(c.getColumnIndex("contact_id"));
        familyName = c.getString(c.getColumnIndex("family_name"));
        if (this.familyName == null) {
            this.familyName = "";
        }
        firstName = c.getString(c.getColumnIndex("first_name"));
        if (this.firstName == null) {
            this.firstName = "";
        }
        phoneticFamilyName = c.getString(c.getColumnIndex("phonetic_family_name"));
        if (this.phoneticFamilyName == null) {
            this.phoneticFamilyName = "";
        }
        phoneticFirstName = c.getString(c.getColumnIndex("phonetic_first_name"));
        if (this.phoneticFirstName == null) {
            this.phoneticFirstName = "";
        }
        displayName = c.getString(c.getColumnIndex("display_name"));
        if (this.displayName == null) {
            this.displayName = "";
        }
        return this.contactId;
    }
}
