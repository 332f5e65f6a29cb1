/*
 * Launch parameters for the download screen, built from the pickup object of a stamp list response
 * and carrying only its category_id.
 */
package com.priverix.feature.stamp;

import java.util.HashMap;
import java.util.Hashtable;

class PickupParams extends HashMap {
    final Hashtable pickupData;
    final StampListResponseHandler handler;

    PickupParams(StampListResponseHandler handler, Hashtable pickupData) {
        this.handler = handler;
        this.pickupData = pickupData;
        put("category_id", pickupData.get("category_id"));
    }
}
