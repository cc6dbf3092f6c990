package com.cyvolio.netty.httpserver.component;

/**
 * Turns a cmd's error into its answer, or null to leave it to the next handler.
 */
public interface ThrowableHandler {
    Object handleThrowable(XLHttpRequest req, XLHttpResponse resp, Throwable th) throws Exception;
}
