/*
 * Kind of object a tag points at. Its numeric code is sent as the tag type, and USER, with code 1,
 * is the only kind. parseObject turns JSON for that kind into a Contact.
 */
package com.priverix.feature.media;

import org.json.JSONObject;

public enum TagObjectType {
    USER(1);

    private int value;

    private TagObjectType(int value) {
        this.value = value;
    }

    /**
     * An unknown code returns null.
     */
    public static TagObjectType fromValue(int value) {
        TagObjectType types[];
        int j = (types = values()).length;
        for (int i = 0; i < j; i++) {
            TagObjectType t = types[i];
            if (t.getValue() == value)
                return t;
        }

        return null;
    }

    public int getValue() {
        return value;
    }

    public String getValueString() {
        return String.valueOf(getValue());
    }

    public Contact parseObject(JSONObject json) {
        switch (this) {
            case USER:
                return UserContact.fromJson(json);
        }
        // Reached only if a constant has no case in the switch above.
        throw new RuntimeException("assert");
    }
}
