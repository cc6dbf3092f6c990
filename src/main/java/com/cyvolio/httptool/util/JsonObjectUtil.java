/*
 * Builds insertion-ordered maps from alternating key/value arguments, mainly the {rtn, data} shape
 * the answers use.
 */
package com.cyvolio.httptool.util;

import com.cyvolio.util.MapUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the maps that answers are encoded from.
 */
public class JsonObjectUtil {

    public static Map<String, Object> getRtnAndDataJsonObject(int rtn, Object data) {
        return buildMap(RtnConstants.rtn, rtn, RtnConstants.data, data);
    }

    /**
     * Keys become strings through String.valueOf; a repeated key keeps its first position but
     * takes the last value, e.g. buildMap("a", 1, "a", 2) gives {a=2}.
     */
    public static Map<String, Object> buildMap(Object... keyvalue) {
        MapUtil.checkKeyValueLength(keyvalue);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyvalue.length; i += 2) {
            map.put(String.valueOf(keyvalue[i]), keyvalue[i + 1]);
        }
        return map;
    }
}
