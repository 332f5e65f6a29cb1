/*
 * Codes for contacts_user.updated; ContactsDao selects rows above DELETED as NEW or UPDATE
 * changes.
 */
package com.priverix.data.provider;

public enum UpdateState {
  DEFAULT(0), DELETED(1), NEW(2), UPDATE(3);

  public int value;

  UpdateState(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

}
