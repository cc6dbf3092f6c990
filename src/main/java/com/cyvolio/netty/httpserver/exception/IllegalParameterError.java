/*
 * Thrown by XLHttpRequest's compelled getters when a value is missing; PlainHandler answers it as
 * 400 Bad Request with the message as the body.
 */
package com.cyvolio.netty.httpserver.exception;

import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * A required value is missing: 400.
 */
public class IllegalParameterError extends AbstractHttpServerError {
    private static final long serialVersionUID = 1L;

    public IllegalParameterError(String message) {
        super(message);
    }

    @Override
    public HttpResponseStatus getStatus() {
        return HttpResponseStatus.BAD_REQUEST;
    }
}
