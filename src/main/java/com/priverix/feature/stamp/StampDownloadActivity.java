/*
 * Shows the download screen for one stamp category. onCreate reads the category id and two display
 * flags from the intent extras, binds the views, then sends a stamp_get_category request whose
 * reply goes to a DownloadResultCallback. showNewIcon and updateDownloadButtons write to the bound
 * views, so they depend on onCreate having run first. updateDownloadButtons picks one of three
 * button states from the reply's can_download value and from whether StampCache already holds the
 * category. The package-visible downloading flag blocks the back key while it is true.
 */
package com.priverix.feature.stamp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.ui.widget.ImageControl;
import com.priverix.common.util.CommonUtils;
import com.priverix.feature.media.ImageLoader;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * スタンプダウンロード画面
 */
public class StampDownloadActivity extends BaseActivity {

    TextView titleView;
    TextView copyRightView;
    TextView expireDateView;
    TextView descriptionView;
    private ImageView newIconView;

    Button downloadButton;
    private Button disabledButton;

    ImageLoader mediaLoader;

    String categoryId = "";
    String extraValue = "";
    /**
     * While true, onBackPressed ignores the back key, so the screen cannot be left mid-download.
     */
    boolean downloading = false;
    private boolean slideAnimation = false;
	boolean fromPopup = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set layout
        setContentView(R.layout.stamp_download);

        // set intent info
        final Bundle extras = getIntent().getExtras();
        // Without extras, categoryId keeps its empty default; with extras but no category_id key,
        // Bundle.getString returns null, and that null is what requestCategory sends.
        if (extras != null) {
            categoryId = extras.getString("category_id");
            // Each flag is set from whether the named extra string is non-empty, not from its
            // value.
            slideAnimation = app.util.StringUtils.isNotEmpty(extras.getString("slideUp"));
            fromPopup = app.util.StringUtils.isNotEmpty(extras.getString("fromPopup"));
        }

        // get cache
        mediaLoader = ImageLoader.getInstance(getApplicationContext());
        StampCache.getCategories();

        // set views
        final TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getString(R.string.stamp_store_title));
        titleView = (TextView) findViewById(R.id.stamp_download_title);
        copyRightView = (TextView) findViewById(R.id.stamp_download_copy_right);
        expireDateView = (TextView) findViewById(R.id.stamp_download_expire_date);
        descriptionView = (TextView) findViewById(R.id.stamp_download_description);
        newIconView = (ImageView) findViewById(R.id.stamp_download_new_icon);
        downloadButton = (Button) findViewById(R.id.stamp_download_button);
        // All view fields are bound before requestCategory below; showNewIcon and
        // updateDownloadButtons write to them and would fail on unbound views.
        disabledButton = (Button) findViewById(R.id.stamp_download_button_disabled);

        // register and request category info
        requestCategory();

        // The slide-in transition is applied once the screen is set up, and onBackPressed applies
        // the matching slide-out.
        if(slideAnimation) {
            overridePendingTransition(R.anim.slidein_start, R.anim.slidein_end);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped entirely while downloading is true; otherwise finish runs first
        // and the slide-out transition is set right after it.
        if( !downloading ) {
            finish();
            if(slideAnimation) {
                overridePendingTransition(R.anim.slideout_start, R.anim.slideout_end);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the thumbnail drawable is cleared and the sample image is
        // passed to mediaLoader for recycling.
        super.onDestroy();
        ((ImageView) findViewById(R.id.stamp_download_thumb_image)).setImageDrawable(null);
        mediaLoader.recycleImage(((ImageControl) findViewById(R.id.stamp_download_samples)).getImageView());
    }

    private void requestCategory() {
        // Raw HashMap with the request id, the fixed type stamp_get_category and the current
        // categoryId; the reply goes to a DownloadResultCallback holding this activity.
        final Map tempParams = new HashMap();
        tempParams.put("request_id", CommonUtils.generateDeviceToken(getApplicationContext()));
        tempParams.put("type", "stamp_get_category");
        tempParams.put("category_id", categoryId);
        ApiClient.getInstance(getApplicationContext()).sendWithCredentials(tempParams, new DownloadResultCallback(this));
    }

    /**
     * 新着マーク表示
     * @param newMark
     */
    void showNewIcon(String newMark) {
        // Only the exact string "1" shows the icon; null or any other value leaves its visibility
        // as the layout set it.
        if ("1".equals(newMark)) {
            newIconView.setImageResource(R.drawable.common_icon_new2);
            newIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ダウンロードボタン表示
     * @param info
     */
    void updateDownloadButtons(final Hashtable info) {

        // A category already present in StampCache counts as downloaded.
        final boolean downloaded  =  StampCache.getCategory(categoryId) != null;
        final String canDownload = (String) info.get("can_download");
        // A missing can_download (null) also lands here, since "1".equals(null) is false.
        if( ! "1".equals(canDownload)) {
            downloadButton.setVisibility(View.GONE);
            disabledButton.setVisibility(View.GONE);

            String errorMessage = (String) info.get("download_error_msg");
            // Falls back to the app's own disabled-download text when the reply carries no
            // message.
            if( !app.util.StringUtils.isNotEmpty(errorMessage)) {
                errorMessage = CommonUtils.getAppString(R.string.stamp_store_download_disabled);
            }

            // The dialog is built on the current activity from MyApplication rather than on this
            // one; its OK button is handled by a CancelDialogListener for this screen.
            new AlertDialog.Builder(MyApplication.getCurrentActivity()).setMessage(
                    errorMessage).setPositiveButton(MyApplication.getCurrentActivity().getString(R.string.ok), new CancelDialogListener(this)).show();
        }
        else if( "1".equals(canDownload)  &&  !downloaded ) {
            // Case two: the category is downloadable and not cached, so the active button is shown
            // and its click runs a StampDownloadTask built from the reply data.
            final StampDownloadTask downloadTask = new StampDownloadTask(this, info);
            downloadButton.setOnClickListener(downloadTask);
            downloadButton.setVisibility(View.VISIBLE);
            disabledButton.setVisibility(View.GONE);
        }
        else {
            // Case three: the category is downloadable but already in StampCache (e.g.
            // can_download "1" with a cached category), so only the disabled button is shown.
            downloadButton.setVisibility(View.GONE);
            disabledButton.setVisibility(View.VISIBLE);
        }
    }
}
