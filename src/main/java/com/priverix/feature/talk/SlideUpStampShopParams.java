/*
 * Launch parameter map for the stamp shop screen, preset with slideUp set to "true".
 */
package com.priverix.feature.talk;

import java.util.HashMap;

class SlideUpStampShopParams extends HashMap {
    final StampShopClickListener listener;

    SlideUpStampShopParams(StampShopClickListener listener) {
        this.listener = listener;
        put("slideUp", "true");
    }

}
