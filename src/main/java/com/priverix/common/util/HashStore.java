/*
 * Maps values by a string made of the signature's hashCode followed by the key, e.g. hash 42 and
 * "name" give "42name".
 */
package com.priverix.common.util;

import java.util.HashMap;
import java.util.Map;

public class HashStore {
    private Map entries;

    public HashStore() {
        this.entries = new HashMap();
    }

    public Object get(Object signature, String key) {
        return this.entries.get(signature.hashCode() + key);
    }

    public void put(Object signature, String key, Object value) {
        this.entries.put(signature.hashCode() + key, value);
    }
}
