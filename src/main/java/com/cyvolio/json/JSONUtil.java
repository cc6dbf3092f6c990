/*
 * Turns an object into a JSON string, either with JSONEngine's Jackson mapper or with JSONEncoder;
 * the one-argument form chooses by JSONEngine.JACKSON_ENABLE.
 */
package com.cyvolio.json;

import com.cyvolio.util.Log;

import org.slf4j.Logger;

/**
 * json相关操作类
 *
 */
public class JSONUtil {
    private static final Logger log = Log.getLogger();

    /**
     * 对象转换为json
     */
    public static String fromObject(Object obj) {
        return fromObject(obj, JSONEngine.JACKSON_ENABLE);
    }

    public static String fromObject(Object obj, boolean usingJackson) {
        String json;
        if (usingJackson) {
            try {
                json = JSONEngine.DEFAULT_JACKSON_MAPPER.writeValueAsString(obj);
            } catch (Exception e) {
                // A Jackson failure is logged and replaced by "{}", so callers get an empty object
                // rather than an exception.
                log.error("", e);
                json = "{}";
            }
        } else {
            json = JSONEncoder.encode(obj);
        }
        return json;
    }
}
