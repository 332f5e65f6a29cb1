/*
 * Screen listing a contact's phone numbers: it reads the row matching the intent's entry_id,
 * splits its comma-separated tels column, and fills a message and a list whose adapter and click
 * listener receive this activity.
 */
package com.priverix.feature.profile;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.provider.UserContract;

/**
 * 連絡先の電話番号一覧を表示
 */
public class TelephonyActivity extends BaseActivity {

    private long entryId;
    private String displayName;
    String[] tels = new String[] {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 表示名を取得
        entryId = getIntent().getLongExtra("entry_id", 0L);
        // With no matching row, displayName stays null and tels stays an empty array.
        Cursor c = getContentResolver().query(
                UserContract.userUri, null,
                "entry_id=?", new String[] { entryId + "" }, null);
        try {
            if (c.moveToFirst()) {
                String tel = c.getString(c.getColumnIndex("tels"));
                displayName = CommonUtils.getDisplayNameWithFallback(c);
                tels = tel.split(",");
            }
        } finally {
            // Closing in finally releases the cursor even if reading a column throws.
            c.close();
        }

        // 画面表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before this call, because Android rejects window features
        // requested after content is set.
        setContentView(R.layout.telephony);

        // 文言表示
        TextView messagetext = (TextView) findViewById(R.id.message);
        messagetext.setText(String.format(getString(R.string.telephony_message), displayName));

        // 電話番号リスト表示
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new TelephonyListAdapter(this));
        listView.setOnItemClickListener(new TelephonyItemClickListener(this));
    }
}
