/*
 * Shows the stamp store as a paged list of categories. onCreate builds the views and adapter
 * first, then sends a stamp_get_categories request whose reply goes to a StampListResponseHandler.
 * offset and hasMore are package-visible paging state that start at 0 and true. Each tab toggle
 * gets a TabCheckedChangeListener sharing the full toggle list, and a scroll listener is attached
 * after the first request is sent. onDestroy hides the footer spinner and drops the list, loader
 * and badge references, which is why updateNewBadge checks for null.
 */
package com.priverix.feature.stamp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.feature.media.ImageLoader;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class StampShopActivity extends BaseActivity {

    ApiClient apiClient;

    ToggleButton defaultToggle;
    ListView listView;
    ImageLoader mediaLoader;

    StampShopAdapter adapter;
    List stampList = new ArrayList();

    private View footerView;
    private ImageView newBadge;
    private boolean slideAnimation = false;

    int offset = 0;
    boolean hasMore = true;
    /**
     * One handler instance is created with the activity and kept for its lifetime.
     */
    final HashtableCallback responseListener = new StampListResponseHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stamp_store);

        final Bundle extras = getIntent().getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getString("slideUp"))) {
            slideAnimation = true;
        }

        // Must run before buildCategoryParams, which reads adapter.getCategory() and would hit a
        // null adapter otherwise.
        setupViews();

        // set api client
        apiClient = ApiClient.getInstance(this);
        // A new ImageLoader for this screen, unlike the getInstance call used on the download
        // screen.
        mediaLoader = new ImageLoader(getApplicationContext());

        final Hashtable tempParams = buildCategoryParams();
        apiClient.sendWithCredentials(tempParams, responseListener);

        listView.setOnScrollListener(new StampShopScrollListener(this));
    }

    /**
     * 画面に描画されたリソースを解放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (footerView != null) {
            // Hides the loading spinner in the footer; the footer exists only if getFooterView has
            // run.
            final ProgressBar image = (ProgressBar) footerView.findViewById(R.id.progressbar);
            image.setVisibility(View.INVISIBLE);
        }

        listView = null;
        mediaLoader = null;
        newBadge = null;
    }

    final Hashtable buildCategoryParams() {
        final String token = CommonUtils.generateDeviceToken(getApplicationContext());

        final Hashtable tempParams = new Hashtable();
        tempParams.put("type", "stamp_get_categories");
        tempParams.put("request_id", token);
        // list_mode is whatever category the adapter currently reports.
        tempParams.put("list_mode", adapter.getCategory());
        tempParams.put("offset", String.valueOf(offset));
        // Offset and limit are sent as strings, e.g. offset 20 goes out as "20" with a fixed page
        // size of "10".
        tempParams.put("limit", "10");
        return tempParams;
    }

    private void setupViews() {
        // Configure the action bar.
        final TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getResources().getString(R.string.stamp_store_title));

        newBadge = (ImageView) findViewById(R.id.common_icon_new);
        updateNewBadge();

        // list view
        listView = (ListView) findViewById(R.id.stamp_list_view);
        // The footer is added before the adapter is passed on below, an order that older ListView
        // versions require for footers.
        listView.addFooterView(getFooterView());

        // adapter and view helper
        adapter = new StampShopAdapter(stampList);
        UiHelper.refreshListKeepPosition(listView, adapter);

        // tabs
        final ArrayList toggleList = new TabToggleList(this);
        // The first toggle in the list is kept as the default tab.
        defaultToggle = (ToggleButton) toggleList.get(0);

        for (final ToggleButton button : (ArrayList<ToggleButton>) toggleList) {
            // Each button gets its own listener, but every listener holds the whole toggle list.
            button.setOnCheckedChangeListener(new TabCheckedChangeListener(this, toggleList));
            enableHardwareLayer(button);
        }

        // setup click listener
        final View userButton = findViewById(R.id.shop_btn_mystamp);
        userButton.setOnClickListener(new OpenManagementClickListener(this));

        if(slideAnimation) {
            overridePendingTransition(R.anim.slidein_start, R.anim.slidein_end);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the tapAllowed flag inherited from BaseActivity each time the screen resumes.
        tapAllowed = false;
    }

    @Override
    public void onBackPressed() {
        finish();
        if(slideAnimation) {
            overridePendingTransition(R.anim.slideout_start, R.anim.slideout_end);
        }
    }

    /**
     * 更新マーク描画
     */
    final void updateNewBadge() {
        if (newBadge != null) {
            // The badge is visible exactly when StampManager reports that an update is needed.
            if (StampManager.isUpdateNeeded()) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.GONE);
            }
        }
    }

    final View getFooterView() {
        // Inflated on the first call and reused afterwards, so onDestroy reaches the same footer
        // that was added to the list.
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(R.layout.stamp_store_footer, null);
        }
        return footerView;
    }

    /**
     * setLayerType exists only from HONEYCOMB on, so older devices skip the call; the layer type
     * chosen is LAYER_TYPE_SOFTWARE.
     */
    private void enableHardwareLayer(final View view) {
        // API level の確認
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // ソフトウェアレイヤーで描画
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
