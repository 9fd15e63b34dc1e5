package com.u.securekeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for SecureKeys' SecureEnvironment (not served here). It holds no values: every key
 * answers an empty string, unless a test's own call to setString gave it one.
 */
public class SecureEnvironment {
    private static final Map<String, String> values = new HashMap<>();

    public static String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /**
     * For tests alone.
     */
    public static void setString(String key, String value) {
        values.put(key, value);
    }
}
