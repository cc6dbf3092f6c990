/*
 * A null-or-empty test and splitting on a literal separator.
 */
package com.cyvolio.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String checks and splitting.
 */
public class StringTools {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static List<String> splitAndTrim(String s, String separator) {
        List<String> list = new ArrayList<String>();
        // Pattern.quote makes "." or "|" split as plain text. Items are trimmed and blanks
        // dropped, so " a, ,b " gives [a, b]; a null string throws NullPointerException.
        for (String item : s.split(Pattern.quote(separator))) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    public static String[] splitAndTrimAsArray(String s, String separator) {
        return splitAndTrim(s, separator).toArray(new String[0]);
    }
}
