/*
 * Launch parameter map for the stamp management screen that always carries slideUp set to "true".
 */
package com.priverix.feature.talk;

import java.util.HashMap;

class SlideUpStampManagementParams extends HashMap {
    final StampManagementClickListener listener;

    SlideUpStampManagementParams(StampManagementClickListener listener) {
        this.listener = listener;
        put("slideUp", "true");
    }
}
