/*
 * Error tagged with the PARAM_INVALID code (13) through RtnConfig, exposed as one shared INSTANCE.
 */
package com.cyvolio.httptool.util;

/**
 * 参数错误
 */
@RtnConfig(RtnConstants.PARAM_INVALID)
public class ParamInvalidError extends SimpleRtnError {
    private static final long serialVersionUID = 1L;

    public static final ParamInvalidError INSTANCE = new ParamInvalidError();
}
