/*
 * Encodes an object graph to a JSON string by recursing over one shared StringBuilder. Each
 * container writes a comma after every element, and close removes the last one before the closing
 * bracket, so empty containers come out as {} or []. Objects of any other type are written as
 * their readable bean properties.
 */
package com.cyvolio.json;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * The project's own JSON encoder: null, strings, numbers, booleans, maps, collections, arrays and beans.
 */
public class JSONEncoder {

    public static String encode(Object obj) {
        StringBuilder sb = new StringBuilder();
        encode(sb, obj);
        return sb.toString();
    }

    private static void encode(StringBuilder sb, Object obj) {
        if (obj == null) {
            sb.append("null");
        } else if (obj instanceof Number || obj instanceof Boolean) {
            // Written unquoted through toString, e.g. 3.5 and true.
            sb.append(obj);
        } else if (obj instanceof CharSequence || obj instanceof Character || obj instanceof Enum) {
            // Enums are written as the string their toString returns.
            encodeString(sb, obj.toString());
        } else if (obj instanceof Map) {
            sb.append('{');
            // Keys of any type become strings, e.g. the key 7 becomes "7".
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                encodeString(sb, String.valueOf(entry.getKey()));
                sb.append(':');
                encode(sb, entry.getValue());
                sb.append(',');
            }
            close(sb, '}');
        } else if (obj instanceof Collection) {
            // Copied to an array so the array branch does the writing.
            encode(sb, ((Collection<?>) obj).toArray());
        } else if (obj.getClass().isArray()) {
            sb.append('[');
            // Array.get boxes primitive elements, so int[] {1, 2} becomes [1,2].
            for (int i = 0; i < Array.getLength(obj); i++) {
                encode(sb, Array.get(obj, i));
                sb.append(',');
            }
            close(sb, ']');
        } else {
            sb.append('{');
            try {
                // Stopping at Object.class leaves out getClass; properties without a getter are
                // skipped.
                for (PropertyDescriptor pd : Introspector.getBeanInfo(obj.getClass(), Object.class).getPropertyDescriptors()) {
                    if (pd.getReadMethod() != null) {
                        encodeString(sb, pd.getName());
                        sb.append(':');
                        encode(sb, pd.getReadMethod().invoke(obj));
                        sb.append(',');
                    }
                }
            } catch (Exception e) {
                // A failing getter aborts the whole encode, and the caller gets no partial string.
                throw new IllegalArgumentException("cannot encode " + obj.getClass(), e);
            }
            close(sb, '}');
        }
    }

    private static void close(StringBuilder sb, char end) {
        // Drops the comma after the last element; for an empty container the last character is the
        // opening bracket, so it is kept.
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setLength(sb.length() - 1);
        }
        sb.append(end);
    }

    private static void encodeString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}
