/*
 * Tracks which ids have been read in a map. After each markRead, it writes the whole object
 * through ObjectPersistence.
 */
package com.priverix.data.readstate;

import app.util.ObjectPersistence;

import java.util.HashMap;

public class ReadStateStore
{
  public HashMap<String,Boolean> states = new HashMap<>();

  public boolean isUnread(final String id)
  {
    Boolean state = this.states.get(id);
    // An id that was never marked, or that is mapped to false, counts as unread.
    if (state != null) return state.booleanValue() == false;
    return true;
  }

  public void markRead(final String id)
  {
    this.states.put(id,true);
    ObjectPersistence.store(this);
  }
}
