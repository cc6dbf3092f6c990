package com.cyvolio.httptool.util;

/**
 * An error answered as {"rtn": getRtn(), "data": {"msg": message}}.
 */
public abstract class RtnError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public abstract int getRtn();

    public Object getJson() {
        return JsonObjectUtil.getRtnAndDataJsonObject(getRtn(), JsonObjectUtil.buildMap("msg", getMessage()));
    }
}
