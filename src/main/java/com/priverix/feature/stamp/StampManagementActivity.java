/*
 * Lets the user reorder stamp categories in a drag-sort list and saves the order on exit. The
 * stamps list is filled from StampCache when the activity is constructed. categoryTitles maps
 * category ids to titles taken from the stampData intent extra, and a StampManagementAdapter built
 * on this activity feeds the list. Drops go to a StampDragListener, and one StampDragController
 * serves as both float view manager and touch listener. Pressing back writes the adapter's current
 * order through StampManager.saveSortOrder. A result for request code 1 reloads stamps from the
 * cache, and requestCategory fetches a category title from the server for a given row view.
 */
package com.priverix.feature.stamp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.ActivityLauncher;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.feature.instruction.InstructionActivity;
import com.priverix.system.api.ApiClient;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * スタンプ並び替え・削除画面
 */
public class StampManagementActivity extends BaseActivity {

    View rootView;
    Button editButton; // 編集ボタンのviewインスタンス

    /**
     * Starts off; EditToggleListener is given this activity to work with.
     */
    boolean editMode = false;

    StampManagementAdapter adapter;
    DragSortListView dragListView;
    com.mobeta.android.dslv.DragSortController dragController;
    private boolean slideAnimation = false;
	private boolean fromShopShop = false;

    /**
     * Equals the literal 1 checked in onActivityResult, whose parameter of the same name hides
     * this field.
     */
    final private int requestCode = 1;

    /**
     * Filled at construction, before onCreate; onActivityResult clears and refills this same list
     * object instead of replacing it.
     */
    ArrayList stamps = StampCache.getCategories();
    HashMap categoryTitles;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set layout
        setContentView(R.layout.stamp_management);

        final Bundle extras = getIntent().getExtras();
        if(extras != null) {
            slideAnimation = app.util.StringUtils.isNotEmpty(extras.getString("slideUp"));
            // When this extra is non-empty, the store link and its background are hidden further
            // down instead of getting a ShopClickListener.
            fromShopShop = app.util.StringUtils.isNotEmpty(extras.getString("fromShopShop"));
        }

        // set views
        final ArrayList stampList = (ArrayList) getIntent().getSerializableExtra("stampData");
        categoryTitles = new HashMap();
        // Each entry must be a HashMap; a later entry with the same category_id overwrites the
        // earlier title.
        if(stampList != null) {
            for (final Object tempStamp : stampList) {
                final HashMap tempStamp2 = (HashMap) tempStamp;
                categoryTitles.put(tempStamp2.get("category_id"), tempStamp2.get("category_title"));
            }
        }


        final TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getResources().getString(R.string.stamp_management_title));

        editButton = (Button) findViewById(R.id.action_bar_right_button);
        editButton.setBackgroundResource(R.drawable.actionbar_btn_profedit_selector);
        editButton.setText(getString(R.string.edit));
        editButton.setOnClickListener(new EditToggleListener(this));

        // 右側の説明アイコンの処理
        final ImageView questionImageView = (ImageView) findViewById(R.id.stamp_management_question);
        questionImageView.setOnClickListener( new InstructionsClickListener(this) );

        // DragSortListController
        dragListView = (DragSortListView) findViewById(R.id.stamp_gr_list);
        dragListView.setDropListener(dropListener);
        dragController = createDragController(dragListView);
        // The same controller object is registered here as float view manager and next as touch
        // listener, so it both supplies the dragged row's floating view and receives the list's
        // touches.
        dragListView.setFloatViewManager(dragController);

        dragListView.setOnTouchListener(dragController);

        dragListView.setOnItemClickListener(new StampItemClickListener(this));

        // add link
        if( fromShopShop ) {
            findViewById(R.id.stamp_store_link_bg).setVisibility(View.GONE);
            findViewById(R.id.stamp_store_link).setVisibility(View.GONE);
        }
        else {
            (findViewById(R.id.stamp_store_link)).setOnClickListener(new ShopClickListener(this));
        }

        // スタンプ一覧リストの表示
        adapter = new StampManagementAdapter(this, this);
        dragListView.setAdapter(adapter);
        
        // スライドアニメーション
        if(slideAnimation) {
            overridePendingTransition(R.anim.slidein_start, R.anim.slidein_end);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares with the literal 1 rather than the field, which the parameter hides; other
        // request codes are ignored.
        if (requestCode == 1) {
            // 全データ更新
            stamps.clear();
            stamps.addAll(StampCache.getCategories());
            // Without this call the list would keep drawing the old rows after the refill.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
	public void onBackPressed() {
		// The order is saved before finish on each back press, so leaving this way persists
		// whatever order is on screen.
		saveStampOrder();
		finish();
		if(slideAnimation) {
			overridePendingTransition(R.anim.slideout_start, R.anim.slideout_end);
		}
	}

    /**
	 * カテゴリーIDからカテゴリー名を取得して表示するリクエスト
	 */
	final void requestCategory(final StampInfo info, final TextView categoryTitleView) {

		final Map params = new HashMap();
		params.put("request_id", CommonUtils.generateDeviceToken(getApplicationContext()));
		params.put("type", "stamp_get_category");
		params.put("category_id", info.categoryId);
		ApiClient.getInstance(getApplicationContext()).sendWithCredentials(params, new TitleLoadCallback(this, info, categoryTitleView));
	}


	final void saveStampOrder() {
		// The count comes from stamps but the items come from the adapter, so the saved order is
		// the display order; e.g. with three categories dragged to C, A, B, temp holds C, A, B.
		final int count = stamps.size();

		final ArrayList temp = new ArrayList();
		for (int i = 0; i < count; i++) {
			temp.add(adapter.getItem(i));
		}

		// 現在の並び順を保存
		StampManager.saveSortOrder(temp);
	}


	private com.mobeta.android.dslv.DragSortController createDragController(final DragSortListView list) {
		final com.mobeta.android.dslv.DragSortController controller = new StampDragController(this, list, list);
		// Drags start only from the view with id grabber in a row; removal is off and sorting is
		// on, so rows can be moved but not removed.
		controller.setDragHandleId(R.id.grabber);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		return controller;
	}


	/**
	 * スタンプ説明画面を表示
	 */
	final void openInstructions() {
		// save view position
		UiHelper.saveViewPosition(rootView);

		// The view position is saved first, then the instruction screen is started with a
		// StampManagementParams built from this activity.
		ActivityLauncher.startActivity(InstructionActivity.class, new StampManagementParams(this));
	}

    /**
     * Field initializers run at construction, so this listener already exists when onCreate hands
     * it to the list.
     */
    private DragSortListView.DropListener dropListener = new StampDragListener(this);

}
