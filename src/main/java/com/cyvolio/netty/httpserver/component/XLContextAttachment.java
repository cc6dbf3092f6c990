/*
 * Bundles one request with its response for the dispatcher and response handlers, and records when
 * the pair was created.
 */
package com.cyvolio.netty.httpserver.component;

/**
 * One request's context: its request, response and start time.
 */
public class XLContextAttachment {
    private final XLHttpRequest request;
    private final XLHttpResponse response;
    /**
     * Taken at construction, so the elapsed time counts from when the server wrapped the request.
     */
    private final long startTime = System.currentTimeMillis();

    public XLContextAttachment(XLHttpRequest request, XLHttpResponse response) {
        this.request = request;
        this.response = response;
    }

    public XLHttpRequest getRequest() {
        return request;
    }

    public XLHttpResponse getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return request + " " + (System.currentTimeMillis() - startTime) + "ms";
    }
}
