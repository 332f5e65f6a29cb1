/*
 * Loads the country table once from a raw JSON resource into ResourceLabel entries, sorts them by
 * resolved label and hands out that single list. getInstance builds the shared instance on its
 * first call. The constructor reads the whole resource as UTF-8 text, parses its "country" array
 * into entries, then sorts them with CountryComparator. getCountryByCode later scans the sorted
 * list, and getCountries returns it as is.
 */
package com.priverix.data.prefs;

import android.content.Context;

import com.priverix.R;
import com.priverix.feature.contact.ResourceLabel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryList {
    /**
     * Set on the first successful getInstance call and kept for the life of the process, along
     * with the Context passed on that call.
     */
    private static CountryList instance;
    private Context context;
    private ArrayList countries;

    /**
     * Synchronized so that two first callers cannot both read and parse the resource. Only the
     * Context from the first call is used; later arguments are ignored.
     */
    public static synchronized CountryList getInstance(Context context) {
        if (instance == null) {
            instance = new CountryList(context);
        }
        return instance;
    }

    private CountryList(Context context) {
        this.setContext(context);
        //　JSONファイル読み込み
        InputStream is = this.context.getResources().openRawResource(
                R.raw.country);
        Reader reader = null;
        StringWriter writer = new StringWriter();
        // The file is read in 1024-char chunks, and only the first length chars of each chunk are
        // written, because the last read can fill the buffer only partly. For example, a 2500-char
        // file is read as 1024, 1024 and then 452 chars.
        char[] buffer = new char[1024];
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            int length = 0;
            while ((length = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, length);
            }
        } catch (UnsupportedEncodingException e) {
            // A read failure aborts construction with an unchecked exception. instance then stays
            // null, so the next getInstance call tries the whole load again.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                // A failure while closing is ignored, because the content has already been copied
                // into writer.
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        String jsonString = writer.toString();
        countries = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray countryJArray = jsonObject.getJSONArray("country");
            int countryJArrayLen = countryJArray.length();
            for (int i = 0; i < countryJArrayLen; i++) {
                JSONObject country = countryJArray.getJSONObject(i);
                // Each JSON entry maps id to resourceId, country_code to resourceName, phone_code
                // to detail and common_name to note. A missing key throws JSONException, which is
                // rethrown unchecked.
                ResourceLabel rl = new ResourceLabel();
                rl.resourceId = country.getInt("id");
                rl.resourceName = country.getString("country_code");
                rl.detail = country.getString("phone_code");
                rl.note = country.getString("common_name");
                countries.add(i, rl);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // 並び替え
        Collections.sort(countries, new CountryComparator(this.context));
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared list itself, so a caller that changes it changes what every later caller
     * sees.
     */
    public ArrayList getCountries() {
        return countries;
    }

    /**
     * Makes a case-insensitive linear scan and returns the first match. Returns null when no code
     * matches, including when code is null.
     */
    public ResourceLabel getCountryByCode(String code) {
        ResourceLabel country = null;
        for (Iterator i = countries.iterator(); i.hasNext(); ) {
            ResourceLabel resourceLabel = (ResourceLabel) i.next();
            if (resourceLabel.resourceName.equalsIgnoreCase(code)) {
                country = resourceLabel;
                break;
            }
        }
        return country;
    }
}
