/*
 * Two-tab QR screen in which a RadioGroup switches one container between a QR display fragment and
 * a QR reader fragment. Both fragments are created once in the constructor and reused on every
 * switch. onDestroy asks the display fragment to recycle its bitmap.
 */
package com.priverix.feature.invite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.priverix.R;
import com.priverix.base.BaseActivity;

public class InviteQrActivity extends BaseActivity {
	private InviteQrCodeFragment displayFragment;
	private QrCodeReaderFragment updateFragment;
	private RadioGroup tabRadioGroup;
	private RadioGroup.OnCheckedChangeListener tabCheckListener;

	public InviteQrActivity() {
		displayFragment = new InviteQrCodeFragment();
		updateFragment = new QrCodeReaderFragment();
		tabCheckListener = new InviteQrRadioListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invite_qr_activity);
		tabRadioGroup = (RadioGroup) findViewById(R.id.invite_qr_tab_radio_group);
		tabRadioGroup.setOnCheckedChangeListener(tabCheckListener);
		showTab(R.id.invite_qr_tab_display);
	}

	final void showTab(int checkedId) {
		// Any checked id other than the display tab selects the reader fragment.
		Fragment fragment = checkedId == R.id.invite_qr_tab_display ? displayFragment : updateFragment;
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.invite_qr_fragment_container, fragment);
        fragmentTransaction.commit();
        // Runs the replacement immediately instead of on a later pass of the main loop, so the new
        // fragment is attached when showTab returns.
        getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		displayFragment.recycleBitmap();
	}
}
