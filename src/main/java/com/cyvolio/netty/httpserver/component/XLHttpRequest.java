/*
 * Wraps a Netty request with lookups for query parameters and cookies. The query string and the
 * Cookie header are parsed once, in the constructor. The getters come in three kinds: plain
 * lookups that may return null, versions with a default for a missing value, and compelled
 * versions that throw IllegalParameterError, answered as 400. Numeric getters parse with
 * Long.parseLong or Integer.parseInt, so a non-numeric value throws NumberFormatException.
 */
package com.cyvolio.netty.httpserver.component;

import com.cyvolio.netty.httpserver.exception.IllegalParameterError;
import com.cyvolio.util.StringTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.QueryStringDecoder;
import org.jboss.netty.handler.codec.http.cookie.Cookie;
import org.jboss.netty.handler.codec.http.cookie.ServerCookieDecoder;

/**
 * A request with its query parameters, cookies and remote IP.
 */
public class XLHttpRequest {
    private final HttpRequest request;
    private final String remoteIP;
    private final QueryStringDecoder decoder;
    private final Map<String, String> cookies = new HashMap<String, String>();

    public XLHttpRequest(HttpRequest request, String remoteIP) {
        this.request = request;
        this.remoteIP = remoteIP;
        // Decodes the URI only, so parameters come from the query string, not from a request body.
        this.decoder = new QueryStringDecoder(request.getUri());
        String cookieHeader = request.headers().get(HttpHeaders.Names.COOKIE);
        if (cookieHeader != null) {
            for (Cookie cookie : ServerCookieDecoder.LAX.decode(cookieHeader)) {
                // A cookie name that appears twice keeps its last value.
                cookies.put(cookie.name(), cookie.value());
            }
        }
    }

    public String getPath() {
        return decoder.getPath();
    }

    public String getParameter(String key) {
        List<String> values = decoder.getParameters().get(key);
        // A repeated parameter yields its first value, e.g. ?a=1&a=2 gives 1.
        return values == null ? null : values.get(0);
    }

    public String getParameter(String key, String def) {
        String value = getParameter(key);
        return value == null ? def : value;
    }

    public long getParameterLong(String key, long def) {
        String value = getParameter(key);
        // A value that StringTools.isEmpty accepts gives def; any other value must parse as a
        // long.
        return StringTools.isEmpty(value) ? def : Long.parseLong(value);
    }

    public int getParameterInteger(String key, int def) {
        return toInt(getParameter(key), def);
    }

    public String getParameterCompelled(String key) {
        // Throws IllegalParameterError instead of returning null, which PlainHandler turns into a
        // 400 with the message.
        return compelled(getParameter(key), "parameter", key);
    }

    public String getCookieValue(String key) {
        return cookies.get(key);
    }

    public String getCookieValue(String key, String def) {
        String value = cookies.get(key);
        return value == null ? def : value;
    }

    public int getCookieValueInteger(String key, int def) {
        return toInt(cookies.get(key), def);
    }

    public String getCookieValueCompelled(String key) {
        return compelled(cookies.get(key), "cookie", key);
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    /**
     * Shared by the parameter and cookie integer getters.
     */
    private static int toInt(String value, int def) {
        return StringTools.isEmpty(value) ? def : Integer.parseInt(value);
    }

    /**
     * kind only shapes the message, e.g. "parameter missing: userid".
     */
    private static String compelled(String value, String kind, String key) {
        if (StringTools.isEmpty(value)) {
            throw new IllegalParameterError(kind + " missing: " + key);
        }
        return value;
    }

    @Override
    public String toString() {
        return request.getMethod() + " " + request.getUri() + " from " + remoteIP;
    }
}
