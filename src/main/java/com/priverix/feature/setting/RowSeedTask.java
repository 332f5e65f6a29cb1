/*
 * Runs one seeding job off the UI thread. It shows a non-cancelable horizontal progress dialog,
 * inserts count rows with the given seeder through BatchInserter, forwards progress to the dialog,
 * and dismisses the dialog when done.
 */
package com.priverix.feature.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class RowSeedTask extends AsyncTask<Void, Integer, Void> {
  final SettingViewDebug settingView;
  final int count;
  final RandomRowSeeder seeder;

  private ProgressDialog progressDialog;

  RowSeedTask(SettingViewDebug settingView, int count, RandomRowSeeder seeder) {
    this.settingView = settingView;
    this.count = count;
    this.seeder = seeder;
  }

  @Override
  protected Void doInBackground(Void... voids) {
    new BatchInserter().insertAll(
        settingView.getContext().getApplicationContext(),
        count,
        seeder,
        new SeedProgressReporter(this));
    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    // progressDialog is set in onPreExecute, which AsyncTask runs before doInBackground, so it is
    // non-null here.
    progressDialog.dismiss();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    progressDialog = new ProgressDialog(settingView.getContext());
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setTitle("Inserting...");
    // Because the dialog cannot be cancelled, it stays up until onPostExecute dismisses it.
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);

    // values[0] is the number of rows inserted and values[1] the total, in the order
    // reportProgress passes them.
    progressDialog.setProgress(values[0]);
    progressDialog.setMax(values[1]);
  }

  // publishProgress は protected なので進捗通知用に公開する
  void reportProgress(int inserted, int total) {
    publishProgress(inserted, total);
  }
}
