/*
 * Drives the purchase and install of one stamp category. A tap sends a stamp_buy request, and
 * RequestCallback starts a thread that runs downloadStamp. downloadStamp downloads and unzips the
 * archive, writes the manifest and selects the category. The cancelled and succeeded flags are
 * shared with the cancel button, the progress listener and the result dialog, and the outcome is
 * always posted back through the handler created with the task.
 */
package com.priverix.feature.stamp;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.util.CacheDirs;
import app.util.ZipExtractor;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.system.api.ApiClient;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;

class StampDownloadTask implements View.OnClickListener
{
    final StampDownloadActivity activity;
    ProgressBar progressBar;
    Button cancelButton;
    boolean cancelled;
    boolean succeeded;
    /**
     * Created in the constructor, so anything the worker thread posts runs on the looper of the
     * thread that built the task.
     */
    private final Handler handler;
    
    StampDownloadTask(final StampDownloadActivity activity, final Hashtable hashtable) {
        super();
        this.activity = activity;
        this.progressBar = (ProgressBar)this.activity.findViewById(R.id.stamp_progressBar);
        this.cancelButton = (Button)this.activity.findViewById(R.id.stamp_cancel_button);
        this.cancelled = false;
        this.succeeded = false;
        this.handler = new Handler();
    }
    
    @Override
    public void onClick(final View view) {
        // Swaps the download button (8 = GONE) for the progress layout and cancel button (0 =
        // VISIBLE), and resets cancelled and the bar, so a repeated tap starts from zero.
        this.activity.downloadButton.setVisibility(8);
        this.activity.findViewById(R.id.stamp_progress_layout).setVisibility(0);
        this.cancelButton.setVisibility(0);
        this.cancelButton.setOnClickListener(new CancelButtonListener(this));
        this.cancelled = false;
        this.activity.downloading = true;
        this.progressBar.setProgress(0);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("request_id", CommonUtils.generateDeviceToken(this.activity.getApplicationContext()));
        hashMap.put("type", "stamp_buy");
        hashMap.put("category_id", this.activity.categoryId);
        ApiClient.getInstance(this.activity.getApplicationContext()).sendWithCredentials((Map)hashMap, new RequestCallback(this));
    }
    
    // Downloads and extracts the stamp archive, writes its manifest and selects the category.
    final void downloadStamp(final Hashtable hashtable) {
        File zipFile = null;
        File stampDirectory = null;
        try {
            // Each failure throws into the catch below and leaves succeeded false, so the finally
            // block deletes the category directory.
            if (ApiClient.isStatusNg(hashtable)) {
                throw new IllegalStateException();
            }
            final String s = (String)hashtable.get("download_url");
            if (CommonUtils.isEmpty(s)) {
                throw new IllegalArgumentException();
            }
            final URL url = new URL(s);
            // Files go under StampManager.stampDir/<categoryId>, and the archive itself is
            // <categoryId>.zip inside that directory.
            stampDirectory = new File(StampManager.stampDir, this.activity.categoryId);
            if (!stampDirectory.exists()) {
                stampDirectory.mkdirs();
            }
            zipFile = new File(stampDirectory, this.activity.categoryId + ".zip");
            CacheDirs.download(url, zipFile, new DownloadProgressListener(this));
            ZipExtractor.unzip(zipFile);
            // Download and unzip fill 0–90 of the bar; the remaining steps jump to 90 and then to
            // 100.
            this.progressBar.setProgress(90);
            // Rechecked here because a cancel may arrive after the last progress callback.
            if (this.cancelled) {
                throw new RuntimeException("user cancel");
            }
            final StampManifest stampManifest = new StampManifest();
            stampManifest.category_id = this.activity.categoryId;
            stampManifest.category_title = this.activity.extraValue;
            final ApiClient instance = ApiClient.getInstance(this.activity.getApplicationContext());
            final HashMap stamps = new HashMap();
            // The stamps value is JSON array text with an "ARRAY:" prefix. Each element is parsed
            // into a map keyed by its stamp_id, so two elements with distinct ids give two keys
            // and a repeated id keeps the last element.
            final JSONArray jsonArray = new JSONArray(((String)hashtable.get("stamps")).replaceFirst("ARRAY:", ""));
            for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                final Map parseJsonTable = instance.parseJsonTable(jsonArray.getString(i));
                stamps.put((String)parseJsonTable.get("stamp_id"), parseJsonTable);
            }
            stampManifest.stamps = stamps;
            CacheDirs.saveObject(new File(stampDirectory, "stamp.manifest"), stampManifest, "com.priverix.stamp.StampManifest");
            CacheDirs.refreshDirectory(zipFile.getParentFile(), true);
            this.progressBar.setProgress(100);
            // selectedStampId is persisted to preferences, while currentStampId is set only in
            // memory; both happen before succeeded is set.
            StampManager.selectedStampId = this.activity.categoryId;
            StampManager.saveSelectedId();
            StampManager.currentStampId = this.activity.categoryId;
            this.succeeded = true;
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        finally {
            // The zip is removed in every outcome, and the whole category directory is removed too
            // when the run was cancelled or failed, so no half-installed stamp remains.
            if (zipFile != null) {
                zipFile.delete();
            }
            if ((this.cancelled || !this.succeeded) && stampDirectory != null && stampDirectory.exists()) {
                CacheDirs.deleteRecursively(stampDirectory);
            }
            // Posting from finally makes the result dialog appear for success, failure and cancel
            // alike.
            this.handler.post(new ShowResultRunnable(this));
        }
        System.gc();
    }
}
