/*
 * Keeps the chain of ThrowableHandlers and asks them in turn until one returns a non-null answer;
 * a handler added with addFirst is asked before those added earlier.
 */
package com.cyvolio.netty.httpserver.component;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.springframework.stereotype.Service;

/**
 * The ThrowableHandlers asked in order before the response handlers.
 */
@Service
public class ThrowableHandlerManager {
    /**
     * A concurrent deque, so handlers can be added while requests are iterating it.
     */
    private final Deque<ThrowableHandler> handlers = new ConcurrentLinkedDeque<ThrowableHandler>();

    public void addFirst(ThrowableHandler handler) {
        handlers.addFirst(handler);
    }

    public Object handleThrowable(XLHttpRequest req, XLHttpResponse resp, Throwable th) throws Exception {
        for (ThrowableHandler handler : handlers) {
            Object r = handler.handleThrowable(req, resp, th);
            if (r != null) {
                return r;
            }
        }
        // Null when the chain is empty or every handler passes.
        return null;
    }
}
