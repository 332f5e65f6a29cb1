/*
 * One row of a ContextMenuDialog: a title, an optional icon and the int value reported when the
 * row is chosen.
 */
package com.priverix.common.ui.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

class DialogItem {
    final ContextMenuDialog owner;
    final CharSequence title;
    final Drawable icon;
    final int value;

    DialogItem(ContextMenuDialog owner, Resources res, int title,
                       int icon, int value) {
        this.owner = owner;
        this.title = res.getString(title);
        // -1 means no icon and leaves icon null; any other value is loaded as a drawable resource
        // id.
        if (icon != -1) {
            this.icon = res.getDrawable(icon);
        } else {
            this.icon = null;
        }
        this.value = value;
    }

    /**
     * Same as above, but takes ready-made text instead of a string resource id.
     */
    DialogItem(ContextMenuDialog owner, Resources res,
                       CharSequence title, int icon, int value) {
        this.owner = owner;
        this.title = title;
        if (icon != -1) {
            this.icon = res.getDrawable(icon);
        } else {
            this.icon = null;
        }
        this.value = value;
    }
}
