/*
 * Shows the instruction overlay whose key arrives in the "instruction_type" intent extra, and
 * finishes at once when InstructionLayouts has no entry for that key. The content view is set
 * right away, and a DelayedLayoutLoader runs bindViews 500 ms later to position each overlay view.
 * Lifting a finger anywhere on the screen closes the activity.
 */
package com.priverix.feature.instruction;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.priverix.base.BaseActivity;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.feature.contact.IntTripleStore;
import com.priverix.feature.contact.PaddingHolder;

public class InstructionActivity extends BaseActivity {
	private String instructionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instructionType = getIntent().getStringExtra("instruction_type");

		if (InstructionLayouts.layouts.containsKey(instructionType)) {
			IntTripleStore layout = InstructionLayouts.layouts.get(instructionType);
			setContentView(layout.getCapacity());

			//遅延して表示する
			new Handler().postDelayed(new DelayedLayoutLoader(this, layout), 500);
		} else {
			finish();
		}
	}

	/**
	 * View表示処理
	 */
	void bindViews(IntTripleStore layout) {
		int size = layout.getTriples().size();
		for (int i = 0; i < size; i++) {
			// Each triple is read by index: the first value keys AppStateHolder's registry and
			// must map to a PaddingHolder, the second is a view id in this layout, and the third
			// is passed unchanged to positionPopupView.
			PaddingHolder anchor = (PaddingHolder) AppStateHolder.getInstance().getRegistry().get(layout.getFirst(i));
			View anchor2 = findViewById(layout.getSecond(i));
			UiHelper.positionPopupView(anchor, anchor2, layout.getThird(i));
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Only ACTION_UP closes the screen, so a press followed by a release dismisses it once.
		case MotionEvent.ACTION_UP:
			finish();
			break;

		default:
			break;
		}

		return super.onTouchEvent(event);
	}
}
