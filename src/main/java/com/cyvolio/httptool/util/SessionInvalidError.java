/*
 * Error carrying the SESSIONID_INVALID code (11) through RtnConfig, with one shared INSTANCE for
 * reuse.
 */
package com.cyvolio.httptool.util;

/**
 * sessionId验证出错
 */
@RtnConfig(RtnConstants.SESSIONID_INVALID)
public class SessionInvalidError extends SimpleRtnError {
    private static final long serialVersionUID = 1L;

    public static final SessionInvalidError INSTANCE = new SessionInvalidError();
}
