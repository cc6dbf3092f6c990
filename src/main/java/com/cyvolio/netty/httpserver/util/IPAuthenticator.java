/*
 * Throws ForbiddenError, naming the command, unless the remote IP is in the comma-separated
 * whitelist property.
 */
package com.cyvolio.netty.httpserver.util;

import com.cyvolio.netty.httpserver.cmd.BaseCmd;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.exception.ForbiddenError;
import com.cyvolio.util.StringTools;

/**
 * Lets only the IPs of -DipAuthWhiteList (default 127.0.0.1) use a cmd.
 */
public class IPAuthenticator {

    public static void auth(BaseCmd cmd, XLHttpRequest request) {
        String ip = request.getRemoteIP();
        // The property is read on every call, so changes apply at once; an empty value lists no IP
        // and refuses all.
        if (!StringTools.splitAndTrim(System.getProperty("ipAuthWhiteList", "127.0.0.1"), ",").contains(ip)) {
            throw new ForbiddenError(cmd.getClass().getSimpleName() + " refuses " + ip);
        }
    }
}
