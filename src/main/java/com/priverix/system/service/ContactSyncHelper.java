package com.priverix.system.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import com.priverix.common.text.PhoneNumberUtils;
import com.priverix.data.provider.ContactsDao;
import com.priverix.feature.contact.ContactDataReader;
import com.priverix.feature.contact.ContactName;
import com.priverix.feature.contact.IndexRecord;
import com.priverix.feature.contact.SortRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Compares the system contacts provider with the copy kept by ContactsDao and writes back only the
 * rows that differ.
 */
public class ContactSyncHelper {
    /**
     * Returns a map in ascending contact id order. Each key is a contact whose phone rows changed
     * or that appears in contactList, and its value is a JSONArray of that contact's provider
     * numbers with dashes kept.
     */
    public static TreeMap syncPhoneContacts(Context context, TreeMap contactList) {
        HashSet updateContactList = new HashSet();
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, (String[]) null, "mimetype = ?", new String[]{"vnd.android.cursor.item/phone_v2"}, (String) null);
        Set storedContactIdList = new HashSet();
        Map allPhoneNumberList = new HashMap();
        Map updateNumberList = new HashMap();
        Map allContactIdList2 = new HashMap();

        long contactId;
        String phoneNumber;
        while (cursor.moveToNext()) {
            // "_id" is the data row id and "contact_id" groups data rows under one contact. A
            // number with anything but digits and dashes is skipped completely: it is neither
            // indexed nor returned. Example: "12-34" is indexed as "1234" but listed as "12-34".
            contactId = cursor.getLong(cursor.getColumnIndex("_id"));
            phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
            if (PhoneNumberUtils.isDigitsOrDashes(phoneNumber)) {
                long inContactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
                allContactIdList2.put(contactId, PhoneNumberUtils.removeDashes(phoneNumber));
                updateNumberList.put(contactId, inContactId);
                if (!allPhoneNumberList.containsKey(inContactId)) {
                    allPhoneNumberList.put(inContactId, new ArrayList());
                }

                List phoneNumberList = (List) allPhoneNumberList.get(inContactId);
                phoneNumberList.add(phoneNumber);
                allPhoneNumberList.put(inContactId, phoneNumberList);
            }
        }

        cursor.close();

        // Stored index, read in cursor order. It maps each data row id to its number and to its
        // contact id.
        ContactsDao contactsDao = new ContactsDao(context);
        cursor = contactsDao.queryPhones();
        Map updateNumberList2 = new HashMap();

        Map allContactIdList = new HashMap();
        List allContactId = new ArrayList();
        while (cursor.moveToNext()) {
            contactId = cursor.getLong(cursor.getColumnIndex("_ID"));
            phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
            long inContactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
            updateNumberList2.put(contactId, phoneNumber);
            allContactIdList.put(contactId, inContactId);
            allContactId.add(contactId);
        }

        cursor.close();

        ContactSyncRegistry contactSyncRegistry = new ContactSyncRegistry();
        // For each stored row still in the provider, queue it for insertion if its number or
        // contact changed, then drop it from the provider map. After the loop, that map holds only
        // rows that are not yet stored.
        for (int i = 0, cnt = allContactId.size(); i < cnt; i++) {
            long currentId = (Long) allContactId.get(i);
            String phone = (String) allContactIdList2.get(currentId);
            String oldPhone = (String) updateNumberList2.get(currentId);
            long oldContactId = (Long) allContactIdList.get(currentId);
            // A stored row is missing here when the provider no longer has it or its number now
            // fails the digit check. Either way it is queued for deletion by id only.
            if (phone != null && updateNumberList.containsKey(currentId)) {
                long newContactId = (Long) updateNumberList.get(currentId);
                // The provider number is compared with its dashes removed. So a reformatted number
                // with the same digits does not count as a change.
                if (!oldPhone.equals(phone) || oldContactId != newContactId) {
                    IndexRecord record = new IndexRecord();
                    record.id = currentId;
                    record.contactId = newContactId;
                    record.key = phone;
                    contactSyncRegistry.queueAdd(record);
                    updateContactList.add(newContactId);
                    storedContactIdList.add(newContactId);
                } else if (contactList.containsKey(newContactId)) {
                    storedContactIdList.add(newContactId);
                }

                allContactIdList2.remove(currentId);
            } else {
                IndexRecord record = new IndexRecord();
                record.id = currentId;
                contactSyncRegistry.queueDelete(record);
            }
        }

        // Each provider row still in the map has no stored row. It is queued for insertion and its
        // contact is reported.
        Iterator keys = allContactIdList2.keySet().iterator();
        while (keys.hasNext()) {
            long currentId = ((Long) keys.next()).longValue();
            phoneNumber = (String) allContactIdList2.get(currentId);
            IndexRecord record = new IndexRecord();
            record.id = currentId;
            record.contactId = ((Long) updateNumberList.get(currentId)).longValue();
            record.key = phoneNumber;
            contactSyncRegistry.queueAdd(record);
            updateContactList.add(record.contactId);
            storedContactIdList.add(record.contactId);
        }

        // Inserts run before deletes here, while syncEmailContacts deletes first.
        contactsDao.insertPhones(context, contactSyncRegistry.pendingAdds);
        contactsDao.deletePhones(contactSyncRegistry.pendingDeletes);
        // Contacts with inserted or changed rows are flagged updated. A contact that only lost
        // rows is not flagged.
        contactsDao.markUpdated(updateContactList);
        TreeMap phoneNumberList = new TreeMap();
        keys = storedContactIdList.iterator();

        // Every reported id came from a provider phone row, so its number list is never null here.
        while (keys.hasNext()) {
            contactId = ((Long) keys.next()).longValue();
            List phoneNumbers = (List) allPhoneNumberList.get(contactId);
            JSONArray jsonArray = new JSONArray(phoneNumbers);
            phoneNumberList.put(contactId, jsonArray);
        }

        return phoneNumberList;
    }

    /**
     * Same comparison as syncPhoneContacts, but for email rows. There is no format filter and no
     * normalization, so every email row is indexed as read and compared exactly.
     */
    public static TreeMap syncEmailContacts(Context context, TreeMap contactList) {
        HashSet updateContactList = new HashSet();
        // Sorted by contact_id. The LinkedHashMap keeps that order for the rows queued as new at
        // the end.
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI
                , (String[]) null
                , "mimetype = ?"
                , new String[]{"vnd.android.cursor.item/email_v2"}
                , "contact_id");

        Set storeId = new HashSet();
        Map allEmailList = new HashMap();
        Map updateContactEmail = new LinkedHashMap();
        Map updateContactList2 = new HashMap();

        long inDataId;
        String email;
        while (cursor.moveToNext()) {
            inDataId = cursor.getLong(cursor.getColumnIndex("_id"));
            email = cursor.getString(cursor.getColumnIndex("data1"));
            long inContactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
            updateContactEmail.put(inDataId, email);
            updateContactList2.put(inDataId, inContactId);
            if (!allEmailList.containsKey(inContactId)) {
                allEmailList.put(inContactId, new ArrayList());
            }

            List emailList = (List) allEmailList.get(inContactId);
            emailList.add(email);
            allEmailList.put(inContactId, emailList);
        }

        cursor.close();

        ContactsDao contactsDao = new ContactsDao(context);
        cursor = contactsDao.queryEmails();
        Map contactEmailList = new LinkedHashMap();
        Map contactEmailKey = new HashMap();
        List contactList1 = new ArrayList();
        while (cursor.moveToNext()) {
            long dataId = cursor.getLong(cursor.getColumnIndex("_ID"));
            String email2 = cursor.getString(cursor.getColumnIndex("email"));
            long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
            contactEmailList.put(dataId, email2);
            contactEmailKey.put(dataId, contactId);
            contactList1.add(dataId);
        }

        cursor.close();

        EmailSyncRegistry emailSyncRegistry = new EmailSyncRegistry();
        for (int i = 0, cnt = contactList1.size(); i < cnt; i++) {
            long currentId = (long) contactList1.get(i);
            String email2 = (String) updateContactEmail.get(currentId);
            String oldemail = (String) contactEmailList.get(currentId);
            long oldContactId = (long) contactEmailKey.get(currentId);
            if (email2 != null && updateContactList2.containsKey(currentId)) {
                long newContactId = (long) updateContactList2.get(currentId);
                // An exact string comparison, so a change in letter case alone still counts as
                // changed.
                if (!oldemail.equals(email2) || oldContactId != newContactId) {
                    SortRecord record5 = new SortRecord();
                    record5.id = currentId;
                    record5.contactId = newContactId;
                    record5.key = email2;
                    emailSyncRegistry.queueAdd(record5);
                    updateContactList.add(newContactId);
                    storeId.add(newContactId);
                } else if (contactList.containsKey(newContactId)) {
                    storeId.add(newContactId);
                }

                updateContactEmail.remove(currentId);
            } else {
                SortRecord record6 = new SortRecord();
                record6.id = currentId;
                emailSyncRegistry.queueDelete(record6);
            }
        }

        Iterator keys = updateContactEmail.keySet().iterator();
        while (keys.hasNext()) {
            inDataId = ((Long) keys.next()).longValue();
            email = (String) updateContactEmail.get(inDataId);
            SortRecord record2 = new SortRecord();
            record2.id = inDataId;
            record2.contactId = ((Long) updateContactList2.get(inDataId)).longValue();
            record2.key = email;
            emailSyncRegistry.queueAdd(record2);
            updateContactList.add(record2.contactId);
            storeId.add(record2.contactId);
        }

        // Deletes run before inserts, the reverse of the phone sync.
        contactsDao.deleteEmails(emailSyncRegistry.pendingDeletes);
        contactsDao.insertEmails(context, emailSyncRegistry.pendingAdds);
        contactsDao.markUpdated(updateContactList);
        TreeMap email1 = new TreeMap();
        keys = storeId.iterator();

        // Every reported id came from a provider email row, so allEmailList has a list for it.
        while (keys.hasNext()) {
            long temp = (Long) keys.next();
            List emailList2 = (List) allEmailList.get(temp);
            JSONArray jsonArray = new JSONArray(emailList2);
            email1.put(temp, jsonArray);
        }

        return email1;
    }

    /**
     * Returns true at once when stored contacts are already flagged updated. Otherwise it
     * reconciles stored names with the provider and returns whether any provider contact had no
     * stored name.
     */
    public static boolean loadInitialContacts(Context context) {
        ContactsDao dao = new ContactsDao(context);
        if (dao.countUpdated() > 0) {
            return true;
        } else {
            HashSet contactIdList = new HashSet();
            HashSet allContactIdList = new HashSet();
            HashSet modifyContactIdList = new HashSet();

            ContactDataReader contactNameReader;
            ContactName contactName;
            Map userPage;
            List userList = new ArrayList();
            Map contactNameList = new HashMap();
            ContentResolver contentResolver = context.getContentResolver();
            // Reads the structured-name rows. A reader returning -1 means that row is skipped.
            Cursor cursor = contentResolver.query(Data.CONTENT_URI, new String[]{"_id", "contact_id", "data1", "data3", "data2", "data9", "data7"}, "mimetype = ?", new String[]{"vnd.android.cursor.item/name"}, (String) null);

            long contactId;
            while (cursor.moveToNext()) {
                contactNameReader = new ContactDataReader();
                contactId = contactNameReader.read(cursor, context);
                if (contactId != -1L) {
                    userList.add(contactNameReader);
                    allContactIdList.add(contactId);
                    contactNameList.put(contactId, contactNameReader);
                }
            }
            cursor.close();

            cursor = contentResolver.query(Data.CONTENT_URI
                    , new String[]{"_id", "contact_id"}
                    , "mimetype = ? OR mimetype = ?"
                    , new String[]{"vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2"}
                    , (String) null);

            // Adds contacts that have a phone or email but no name row. A contact already read
            // from a name row keeps that reader.
            while (cursor.moveToNext()) {
                contactNameReader = new ContactDataReader();
                contactId = contactNameReader.findVisibleContactId(cursor, context);
                if (contactId != -1L && !allContactIdList.contains(contactId)) {
                    userList.add(contactNameReader);
                    allContactIdList.add(contactId);
                    contactNameList.put(contactId, contactNameReader);
                }
            }

            cursor.close();

            // Walk the stored users page by page, 50 at a time
            for (int pageIndex = 0; (userPage = ContactsDao.queryUserPage(pageIndex, 50)).size() > 0; pageIndex += 50) {
                // pageIndex grows by 50 on each pass, matching the page size. The loop ends at the
                // first empty page.
                Iterator contactNameIterator = userPage.entrySet().iterator();

                while (contactNameIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) contactNameIterator.next();
                    long key = (Long) entry.getKey();
                    // The stored contact is still in the provider. It is flagged modified if any
                    // name field differs, then removed from allContactIdList, so that set ends up
                    // holding only provider contacts with no stored name.
                    if (allContactIdList.contains(key)) {
                        ContactName contactName1 = (ContactName) entry.getValue();
                        ContactDataReader reader = (ContactDataReader) contactNameList.get(key);
                        // The stored phoneticFirstName is paired with the reader's sortKey, both
                        // in this comparison and in the copy below.
                        if (!contactName1.familyName.equals(reader.familyName) || !contactName1.firstName.equals(reader.firstName) || !contactName1.phoneticFamilyName.equals(reader.phoneticFamilyName) || !contactName1.phoneticFirstName.equals(reader.sortKey) || !contactName1.displayName.equals(reader.displayName)) {
                            modifyContactIdList.add(key);
                        }

                        allContactIdList.remove(key);
                    } else {
                        // The stored contact is gone from the provider. Its id goes to
                        // contactIdList, and a reader rebuilt from the stored name is added to
                        // userList.
                        contactIdList.add(key);
                        contactName = (ContactName) userPage.get(key);
                        contactNameReader = new ContactDataReader();
                        contactNameReader.dataId = contactName.rowId;
                        contactNameReader.contactId = contactName.contactId;
                        contactNameReader.familyName = contactName.familyName;
                        contactNameReader.firstName = contactName.firstName;
                        contactNameReader.phoneticFamilyName = contactName.phoneticFamilyName;
                        contactNameReader.sortKey = contactName.phoneticFirstName;
                        contactNameReader.displayName = contactName.displayName;
                        userList.add(contactNameReader);
                    }
                }
            }

            // The three id sets are passed as: provider contacts not stored, stored contacts gone
            // from the provider, and contacts whose names changed.
            dao.upsertUsers(context, userList, allContactIdList, contactIdList, modifyContactIdList);
            return allContactIdList.size() > 0;
        }
    }
}
