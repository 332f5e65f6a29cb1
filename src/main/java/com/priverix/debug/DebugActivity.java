/*
 * Fills one text view with debug details: the stored user id, connect key, device id and A/B test
 * type, the display metrics, the default time zone, and build strings from resources. Both SQL
 * buttons in the layout share one DebugButtonListener.
 */
package com.priverix.debug;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;

import java.util.Date;
import java.util.TimeZone;

/**
 * DEBUGで使用する情報を表示させる。
 *
 */
public class DebugActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, because they look up views
        // in this content.
        setContentView(R.layout.debug);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        StringBuilder sb = new StringBuilder();

        sb.append("user_id:");
        sb.append(UserPrefs.getUserId(getApplicationContext()));
        sb.append("\n\n");

        sb.append("connect_key:");
        sb.append(UserPrefs.getConnectKey(getApplicationContext()));
        sb.append("\n\n");

        sb.append("device_id:");
        sb.append(UserPrefs.getDeviceId(getApplicationContext()));
        sb.append("\n\n");

        sb.append("ABTestType:");
        sb.append(AppConfigPrefs.getAbTestType(getApplicationContext()));
        sb.append("\n\n");

        sb.append("density:" + dm.density + "\n");
        sb.append("scaledDensity:" + dm.scaledDensity + "\n");
        sb.append("densityDpi:" + dm.densityDpi + "\n");
        sb.append("heightPixels:" + dm.heightPixels + "\n");
        sb.append("widthPixels:" + dm.widthPixels + "\n");
        sb.append("xdpi:" + dm.xdpi + "\n");
        sb.append("ydpi:" + dm.ydpi + "\n");
        sb.append("\n");

        Date date = new Date();
        TimeZone tz = TimeZone.getDefault();
        sb.append("TimeZone.getDisplayName:" + tz.getDisplayName() + "\n");
        sb.append("TimeZone.getID:" + tz.getID() + "\n");
        // Integer division turns milliseconds into whole hours and truncates half-hour zones:
        // 19,800,000 ms gives 5, not 5.5. getOffset includes daylight saving at the current time,
        // while getRawOffset on the next line does not.
        sb.append("TimeZone.getOffset:" + tz.getOffset(date.getTime())/(60*60*1000) + "\n");
        sb.append("TimeZone.getRawOffset:" + tz.getRawOffset()/(60*60*1000) + "\n");

        // 各種Build情報を出力させる
        Resources res = MyApplication.getInstance().getResources();
        sb.append("Build By:").append(res.getString(R.string.build_by)).append("\n");
        sb.append("Build ID:").append(res.getString(R.string.build_id)).append("\n");
        sb.append("Build Number:").append(res.getString(R.string.build_number)).append("\n");
        sb.append("Build Commit Number:").append(res.getString(R.string.build_git_commit)).append("\n");


        TextView displayMetrics = (TextView)findViewById(R.id.display_metrics);

        displayMetrics.setText(sb.toString());

        DebugButtonListener listener = new DebugButtonListener(this);
        findViewById(R.id.sql_button1).setOnClickListener(listener);
        findViewById(R.id.sql_button2).setOnClickListener(listener);
    }
}
