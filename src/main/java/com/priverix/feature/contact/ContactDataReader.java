/*
 * Reads one structured-name row of the Android contacts data table into public fields, keeping it
 * only when its contact is in a visible group. read first calls findVisibleContactId, which stores
 * the row and contact ids and checks visibility with a second query; only then are the names
 * copied, with each null replaced by an empty string. When no phonetic name is present, the sort
 * key falls back to a raw contact's primary sort key. The sort key and phonetic family name both
 * end up NFKC-normalized with katakana turned to hiragana, so katakana and hiragana input give the
 * same text.
 */
package com.priverix.feature.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.priverix.common.util.CommonUtils;

import java.text.Normalizer;

public class ContactDataReader {
    public long dataId;
    public long contactId;
    public String familyName = "";
    public String firstName = "";
    public String phoneticFamilyName = "";
    public String sortKey = "";
    public String displayName = "";

    /**
     * Returns the contact id, or -1 for a hidden or missing contact; in that case only dataId and
     * contactId change and the name fields keep their earlier values.
     */
    public long read(Cursor c, Context context) {
        long contactId = findVisibleContactId(c, context);
        if (contactId != -1) {
            familyName = c.getString(c.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
            if (this.familyName == null) {
                this.familyName = "";
            }
            firstName = c.getString(c.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
            if (this.firstName == null) {
                this.firstName = "";
            }
            phoneticFamilyName = c.getString(c.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
            sortKey = c.getString(c.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
            // The phonetic given name read above serves as the sort key; only when both phonetic
            // parts are empty is SORT_KEY_PRIMARY fetched from the first returned raw contact,
            // using the contactId field that findVisibleContactId just set.
            if (CommonUtils.isEmpty(phoneticFamilyName) && CommonUtils.isEmpty(sortKey)) {
                Cursor rawContactsCursor = context.getContentResolver().query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{ContactsContract.RawContacts.SORT_KEY_PRIMARY},
                        ContactsContract.RawContacts.CONTACT_ID + "=?",
                        new String[]{"" + this.contactId}, null);
                if (rawContactsCursor.moveToFirst()) {
                    sortKey = rawContactsCursor.getString(
                            rawContactsCursor.getColumnIndex(ContactsContract.RawContacts.SORT_KEY_PRIMARY));
                }
                rawContactsCursor.close();
            }

            if (this.phoneticFamilyName == null) {
                this.phoneticFamilyName = "";
            }
            // These null checks come after the fallback because SORT_KEY_PRIMARY can also be null,
            // and Normalizer.normalize throws NullPointerException on null.
            if (this.sortKey == null) {
                this.sortKey = "";
            }
            this.sortKey = toHiragana(sortKey);
            this.phoneticFamilyName = toHiragana(phoneticFamilyName);
            displayName = c.getString(c.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            if (this.displayName == null) {
                this.displayName = "";
            }
            return contactId;
        }
        return -1;
    }
    public long findVisibleContactId(Cursor c, Context context) {
        dataId = c.getLong(c.getColumnIndex(ContactsContract.Data._ID));
        contactId = c.getLong(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));

        Cursor cursor = context.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts._ID + " = ? AND "
                        + ContactsContract.Contacts.IN_VISIBLE_GROUP + " = 1 ",
                new String[]{"" + contactId}, null);
        try {
            if (!cursor.moveToFirst()) {
                return -1;
            } else {
                return contactId;
            }
        } finally {
            cursor.close();
        }
    }

    // NFKC-normalizes the text and turns full-width katakana (ァ to ン) into hiragana.
    private String toHiragana(String str) {
        String normalized = normalizeNfkc(str);
        StringBuilder result = new StringBuilder();
        for (int i = 0, l = normalized.length(); i < l; i++) {
            char c = normalized.charAt(i);
            // Shifts by offset within the full-width range, e.g. カ (U+30AB) minus ァ (U+30A1) is
            // 10, plus ぁ (U+3041) gives か (U+304B); half-width ｶ is first widened to カ by NFKC.
            if (c >= 'ァ' && c <= 'ン') {
                c = (char) (c - 'ァ');
                c = (char) (c + 'ぁ');
            }
            result.append(c);
        }
        return result.toString();
    }

    private String normalizeNfkc(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFKC);
    }
}
