/*
 * One entry-link change consumed by ContactsDao.updateEntryLinks; the default rowId of -1 selects
 * its clearing branch.
 */
package com.priverix.data.provider;

public class UserChange {
  final ContactsDao owner;
  public long rowId;
  public long contactId;
  public String linkedUserId;
  public int updated;

  public UserChange(ContactsDao owner) {
    this.owner = owner;
    this.rowId = -1;
    this.contactId = -1;
    this.linkedUserId = "";
    this.updated = UpdateState.DEFAULT.getValue();
  }
}
