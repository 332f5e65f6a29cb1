/*
 * Launch extras that name the stamp management instructions under instruction_type; the activity
 * reference is stored but not put in the map.
 */
package com.priverix.feature.stamp;

import java.util.HashMap;

class StampManagementParams extends HashMap
{
    final StampManagementActivity activity;
    
    StampManagementParams(final StampManagementActivity activity) {
        super();
        this.activity = activity;
        this.put("instruction_type", "instruction_stamp_management");
    }
}
