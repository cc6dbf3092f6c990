/*
 * Rejects an odd-length key-value array with IllegalArgumentException; an empty one passes.
 */
package com.cyvolio.util;

/**
 * Key-value argument checks.
 */
public class MapUtil {

    public static void checkKeyValueLength(Object[] keyvalue) {
        if (keyvalue.length % 2 != 0) {
            throw new IllegalArgumentException("key-value arguments must come in pairs:" + keyvalue.length);
        }
    }
}
