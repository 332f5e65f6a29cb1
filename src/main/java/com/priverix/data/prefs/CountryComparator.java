/*
 * Sorts ResourceLabel entries by the string each one resolves to against the held Context.
 * CountryList uses it so that countries are ordered by their resolved label rather than by code or
 * id.
 */
package com.priverix.data.prefs;

import android.content.Context;

import com.priverix.feature.contact.ResourceLabel;

import java.util.Comparator;

public class CountryComparator implements Comparator {
    private Context context;

    @Override
    public int compare(Object object1, Object object2) {
        return compareCountries((ResourceLabel) object1, (ResourceLabel) object2);
    }

    public CountryComparator(Context context) {
        this.context = context;
    }

    public int compareCountries(ResourceLabel obj1, ResourceLabel obj2) {
        return obj1.resolve(context).compareTo(obj2.resolve(context));
    }
}
