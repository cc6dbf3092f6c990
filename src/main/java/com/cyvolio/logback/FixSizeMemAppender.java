/*
 * Logback appender that keeps, per logger name, a bounded in-memory list of formatted lines, read
 * back through getFixSizeLog. append formats each event and adds it to that logger's FixSizeLog,
 * which is created on first use in a sorted concurrent map. The FixSizeLog then trims its oldest
 * lines beyond the configured size.
 */
package com.cyvolio.logback;

import com.cyvolio.util.DateStringUtil;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.core.AppenderBase;

/**
 * Keeps each logger's last size lines in memory.
 */
public class FixSizeMemAppender extends AppenderBase<ILoggingEvent> {
    /**
     * Static, so it is shared by every instance of this appender and holds one entry per logger
     * name, in name order.
     */
    public static final Map<String, FixSizeLog> FIX_SIZE_LOG_MAP = new ConcurrentSkipListMap<String, FixSizeLog>();
    private static final DateStringUtil dsu = DateStringUtil.getInstance("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Passed in on each append, so a new size applies to a logger's list at its next line.
     */
    private int size = 100;

    public void setSize(int size) {
        this.size = size;
    }

    public static FixSizeLog getFixSizeLog(String name) {
        return FIX_SIZE_LOG_MAP.get(name);
    }

    @Override
    protected void append(ILoggingEvent event) {
        StringBuilder line = new StringBuilder(dsu.now()).append(' ').append(event.getLevel()).append(" [")
                .append(event.getThreadName()).append("] ").append(event.getFormattedMessage());
        IThrowableProxy tp = event.getThrowableProxy();
        if (tp != null) {
            // Only the throwable's class name and message are kept, not its stack trace.
            line.append(' ').append(tp.getClassName()).append(':').append(tp.getMessage());
        }
        // computeIfAbsent creates exactly one FixSizeLog per logger name, even when several
        // threads log at once.
        FIX_SIZE_LOG_MAP.computeIfAbsent(event.getLoggerName(), FixSizeLog::new).add(line.toString(), size);
    }

    /**
     * One logger's recent lines, oldest first.
     */
    public static class FixSizeLog {
        private final String loggerName;
        private final Deque<String> lines = new ArrayDeque<String>();

        public FixSizeLog(String loggerName) {
            this.loggerName = loggerName;
        }

        public String getLoggerName() {
            return loggerName;
        }

        /**
         * Synchronized together with toString, so a reader never sees the deque halfway through a
         * change.
         */
        synchronized void add(String line, int size) {
            lines.addLast(line);
            // A loop rather than a single removal, so a lowered size trims at once: 100 lines with
            // size 50 drop the oldest 51 when the next line is added.
            while (lines.size() > size) {
                lines.removeFirst();
            }
        }

        @Override
        public synchronized String toString() {
            return String.join("\n", lines);
        }
    }
}
