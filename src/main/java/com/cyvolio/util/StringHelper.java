/*
 * Appends each argument in order, null as "null", and returns the same builder.
 */
package com.cyvolio.util;

/**
 * StringBuilder helpers.
 */
public class StringHelper {

    public static StringBuilder append(StringBuilder sb, Object... objs) {
        for (Object obj : objs) {
            sb.append(obj);
        }
        return sb;
    }
}
