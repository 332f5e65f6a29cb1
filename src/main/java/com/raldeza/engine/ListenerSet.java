package com.raldeza.engine;

import java.util.HashSet;

/**
 * Session events without the call monitor alarms (CallEventHandler).
 */
class ListenerSet extends HashSet {

    ListenerSet(int capacity) {
        super(capacity);
        add(Integer.valueOf(-268431087));
        add(Integer.valueOf(4369));
        add(Integer.valueOf(4377));
        add(Integer.valueOf(4385));
    }
}
