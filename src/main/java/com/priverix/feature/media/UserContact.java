/*
 * User-type Contact created from a JSON user record or from explicit values. Equality and hashCode
 * both use name and userId. So two contacts with the same id but different names are unequal, and
 * removing one from a collection needs an exact match on both fields.
 */
package com.priverix.feature.media;

import org.json.JSONException;
import org.json.JSONObject;

import com.priverix.common.util.CommonUtils;
import com.priverix.system.api.ApiClient;

public class UserContact implements Contact {

    public String userId;

    public String name;

    /**
     * A missing user_id becomes an IllegalArgumentException; the name comes from the same
     * display-name fallback used for cursor rows.
     */
    public static UserContact fromJson(final JSONObject json) {

        final UserContact contact = new UserContact();

        try {
            contact.userId = json.getString("user_id");

            contact.name = CommonUtils.getDisplayNameWithFallback(ApiClient.jsonToTable(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid json");
        }

        return contact;

    }

    /**
     * Stores the values as given; null is allowed for either field.
     */
    public static UserContact of(final String userId, final String name) {
        final UserContact contact = new UserContact();
        contact.userId = userId;
        contact.name = name;
        return contact;
    }

    @Override
    public TagObjectType getType() {
        return TagObjectType.USER;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return userId;
    }

    /**
     * Consistent with equals; null fields count as 0, e.g. both null gives 31 * (31 * 1 + 0) + 0 =
     * 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( (name == null) ? 0 : name.hashCode() );
        result = prime * result + ( (userId == null) ? 0 : userId.hashCode() );
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class must match, so a subclass instance is never equal to a UserContact.
        if (getClass() != obj.getClass()) {
            return false;
        }
        UserContact other = (UserContact)obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (userId == null) {
            if (other.userId != null) {
                return false;
            }
        } else if (!userId.equals(other.userId)) {
            return false;
        }
        return true;
    }

}
