package com.raldeza.engine;

import java.util.HashSet;

/**
 * Session events including the call monitor alarms (CallEventHandler with call monitor).
 */
class CachedSet extends HashSet {

    CachedSet(int capacity) {
        super(capacity);
        add(Integer.valueOf(-268431087));
        add(Integer.valueOf(4369));
        add(Integer.valueOf(4377));
        add(Integer.valueOf(4385));
        add(Integer.valueOf(5937));
        add(Integer.valueOf(-268429518));
        add(Integer.valueOf(-268429517));
    }
}
