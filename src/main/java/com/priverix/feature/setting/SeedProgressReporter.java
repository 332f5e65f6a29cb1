/*
 * Adapts ProgressListener to RowSeedTask, passing each progress report to the task so it is
 * published on the UI thread.
 */
package com.priverix.feature.setting;

class SeedProgressReporter implements ProgressListener {
  final RowSeedTask task;

  SeedProgressReporter(RowSeedTask task) {
    this.task = task;
  }

  @Override
  public void onProgress(int inserted, int total) {
    task.reportProgress(inserted, total);
  }
}
