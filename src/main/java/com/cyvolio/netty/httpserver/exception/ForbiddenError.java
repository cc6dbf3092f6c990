/*
 * Refuses a request; PlainHandler answers any AbstractHttpServerError with its status and its
 * message as the body, here 403 Forbidden.
 */
package com.cyvolio.netty.httpserver.exception;

import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * The caller may not use this cmd now: 403.
 */
public class ForbiddenError extends AbstractHttpServerError {
    private static final long serialVersionUID = 1L;

    public ForbiddenError(String message) {
        super(message);
    }

    @Override
    public HttpResponseStatus getStatus() {
        return HttpResponseStatus.FORBIDDEN;
    }
}
