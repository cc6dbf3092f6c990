package com.cyvolio.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the logger named after the calling class.
 */
public class Log {

    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
