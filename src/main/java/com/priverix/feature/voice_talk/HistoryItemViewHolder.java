/*
 * Caches one history row's views; newView fills it and stores it as the row's tag, and bindView
 * reads it back.
 */
package com.priverix.feature.voice_talk;

import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

class HistoryItemViewHolder {
    TableRow rowLayout;
    ToggleButton checkBox;
    ImageView friendIcon;
    ImageView statusIcon;
    TextView friendName;
    TextView talkTime;
    TextView talkDate;
}
