/*
 * Loads the shared ReadStateStore once at class load. The ObjectPersistence storage directory is
 * set before load is called, so the object is read from that directory.
 */
package com.priverix.data.storage;

import app.util.ObjectPersistence;

import com.priverix.MyApplication;
import com.priverix.data.readstate.ReadStateStore;

public class ReadStateLocator
{
  public static final ReadStateStore readStateStore;

  static
  {
    ObjectPersistence.setStorageDir(MyApplication.getInstance(),true,null);
    readStateStore = (ReadStateStore) ObjectPersistence.load(ReadStateStore.class);
  }
}
