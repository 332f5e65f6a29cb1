/*
 * Turns a string resource name into its text, optionally followed by a detail in parentheses.
 */
package com.priverix.feature.contact;

import android.content.Context;

public class ResourceLabel {
    public String resourceName;
    public int resourceId;
    public String detail;
    public String note;

    public String resolve(Context context) {
        String label = "";
        // A null or empty name yields "" without a lookup; an unknown name makes getIdentifier
        // return 0, and getString then throws Resources.NotFoundException.
        if (resourceName != null && resourceName.length() >= 1) {
            int id = context.getResources().getIdentifier(
                    resourceName, "string", context.getPackageName());
            label = context.getResources().getString(id);
        }
        return label;
    }

    public String resolveWithDetail(Context context) {
        return resolve(context) + " (" + detail + ")";
    }
}
