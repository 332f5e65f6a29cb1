package com.priverix.data.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priverix.feature.contact.ResourceLabel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryListTest {

    @Test
    public void readsTheRawCountryListSortedByLabel() {
        CountryList list = CountryList.getInstance(RuntimeEnvironment.getApplication());
        ArrayList countries = list.getCountries();
        String previous = "";
        for (Object o : countries) {
            String label = ((ResourceLabel) o).resolve(RuntimeEnvironment.getApplication());
            assertEquals(true, previous.compareTo(label) <= 0);
            previous = label;
        }
        ResourceLabel japan = list.getCountryByCode("jp");
        assertEquals("+81", japan.detail);
        assertEquals("Japan (+81)", japan.resolveWithDetail(RuntimeEnvironment.getApplication()));
        assertNull(list.getCountryByCode("XX"));
    }
}
