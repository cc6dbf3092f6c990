/*
 * The Netty HTTP/1.1 response a cmd fills, starting at 200 OK, plus an innerContentType that
 * defaults to plain and that the text response handlers read to decide how the body is built.
 */
package com.cyvolio.netty.httpserver.component;

import org.jboss.netty.handler.codec.http.Cookie;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.handler.codec.http.cookie.ServerCookieEncoder;

/**
 * The response a cmd fills: its status, headers, cookies and the content type that picks the handler.
 */
public class XLHttpResponse extends DefaultHttpResponse {

    public enum ContentType {
        plain, json
    }

    private ContentType innerContentType = ContentType.plain;

    public XLHttpResponse() {
        super(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
    }

    public ContentType getInnerContentType() {
        return innerContentType;
    }

    public void setInnerContentType(ContentType innerContentType) {
        this.innerContentType = innerContentType;
    }

    /**
     * Lets a header set earlier by a cmd win over a handler's default; PlainHandler uses this for
     * Content-Type.
     */
    public void setHeaderIfEmpty(String name, String value) {
        if (!headers().contains(name)) {
            headers().set(name, value);
        }
    }

    /**
     * Fixed at UTF-8; HttpServer encodes the body with it and PlainHandler names it in
     * Content-Type.
     */
    public String getContentCharset() {
        return "UTF-8";
    }

    /**
     * Uses add rather than set, so each cookie gets its own Set-Cookie header.
     */
    public void addCookie(Cookie cookie) {
        headers().add(HttpHeaders.Names.SET_COOKIE, ServerCookieEncoder.LAX.encode(cookie));
    }
}
