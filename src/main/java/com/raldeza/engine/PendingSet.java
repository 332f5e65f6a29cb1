package com.raldeza.engine;

import java.util.HashSet;

/**
 * Route and Bluetooth events (RouteEventHandler).
 */
class PendingSet extends HashSet {

    PendingSet(int capacity) {
        super(capacity);
        add(Integer.valueOf(6145));
        add(Integer.valueOf(6146));
        add(Integer.valueOf(6147));
        add(Integer.valueOf(6401));
        add(Integer.valueOf(6402));
    }
}
