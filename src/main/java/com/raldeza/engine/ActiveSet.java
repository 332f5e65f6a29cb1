package com.raldeza.engine;

import java.util.HashSet;

/**
 * Local and ringtone playback events (PlaybackEventHandler).
 */
class ActiveSet extends HashSet {

    ActiveSet(int capacity) {
        super(capacity);
        add(Integer.valueOf(5137));
        add(Integer.valueOf(-268430319));
        add(Integer.valueOf(-268430318));
        add(Integer.valueOf(-268430317));
        add(Integer.valueOf(5145));
        add(Integer.valueOf(5154));
        add(Integer.valueOf(5153));
        add(Integer.valueOf(-268430287));
    }
}
