/*
 * Holds one formatter built from the pattern and formats the local clock, now or shifted back. A
 * bad pattern throws IllegalArgumentException when getInstance is called.
 */
package com.cyvolio.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Formats the current time, or a time that many seconds before it, with one pattern.
 */
public class DateStringUtil {
    private final String pattern;
    private final DateTimeFormatter formatter;

    private DateStringUtil(String pattern) {
        this.pattern = pattern;
        this.formatter = DateTimeFormatter.ofPattern(pattern);
    }

    public static DateStringUtil getInstance(String pattern) {
        return new DateStringUtil(pattern);
    }

    public String getDateFormatPattern() {
        return pattern;
    }

    public String now() {
        return formatter.format(LocalDateTime.now());
    }

    /**
     * Subtracts before formatting: before(60) at 12:00:30 gives 11:59:30, and negative seconds
     * move forward.
     */
    public String before(long seconds) {
        return formatter.format(LocalDateTime.now().minusSeconds(seconds));
    }
}
