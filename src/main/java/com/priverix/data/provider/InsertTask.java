/*
 * Runs one queued insertUser call, then sleeps 500 ms, so on ContactStore's single-thread executor
 * the next queued insert starts at least half a second later.
 */
package com.priverix.data.provider;

import android.content.Context;

import java.util.Map;

final class InsertTask implements Runnable {

  final Context context;
  final Map values;

  InsertTask(Context context, Map values) {
    this.context = context;
    this.values = values;
  }

  @Override
  public void run() {
    ContactStore.insertUser(this.context, this.values);

    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
      // interruption of the pause is ignored
    }
  }

}
