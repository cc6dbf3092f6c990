/*
 * Works out an error's return code from its runtime class: an entry in the static ERROR_RTN_MAP
 * wins, then the class's RtnConfig annotation, otherwise -1.
 */
package com.cyvolio.httptool.util;

import java.util.Map;

/**
 * 返回值
 */
public class SimpleRtnError extends RtnError {
    private static final long serialVersionUID = 1L;

    /**
     * 如果该字段为空，则从该类的注解取
     */
    public static Map<Class<?>, Integer> ERROR_RTN_MAP=null;

    @Override
    public int getRtn() {
        Integer r=ERROR_RTN_MAP == null ? null : ERROR_RTN_MAP.get(this.getClass());
        if (r == null) {
            RtnConfig rc=this.getClass().getAnnotation(RtnConfig.class);
            if (rc != null) {
                return rc.value();
            } else {
                return -1;
            }
        } else {
            return r;
        }
    }

    /**
     * The map is shared by every subclass and stored as given; passing null sends all lookups back
     * to the annotations.
     */
    public static void setErrorRtnMap(Map<Class<?>, Integer> errorRtnMap) {
        ERROR_RTN_MAP=errorRtnMap;
    }
}
