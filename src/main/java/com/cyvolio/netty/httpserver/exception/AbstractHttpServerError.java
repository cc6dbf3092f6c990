package com.cyvolio.netty.httpserver.exception;

import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * An error that answers with its own HTTP status.
 */
public abstract class AbstractHttpServerError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    protected AbstractHttpServerError(String message) {
        super(message);
    }

    public abstract HttpResponseStatus getStatus();
}
