/*
 * Error carrying the VCODE_INVALID code (10) through RtnConfig, with one shared INSTANCE.
 */
package com.cyvolio.httptool.util;

/**
 * 验证码验证出错
 */
@RtnConfig(RtnConstants.VCODE_INVALID)
public class VCodeInvalidError extends SimpleRtnError {
    private static final long serialVersionUID = 1L;

    public static final VCodeInvalidError INSTANCE = new VCodeInvalidError();
}
