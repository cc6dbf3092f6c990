package com.cyvolio.httptool.util;

/**
 * rtn键
 */
public interface RtnConstants {
    /**
     * 返回值键
     */
    String rtn="rtn";

    /**
     * 数据key
     */
    String data="data";

    /**
     * 正常返回
     */
    int OK=0;

    /**
     * 非法访问
     */
    int PARAM_ILLEGAL=9;

    /**
     * 验证码错误
     */
    int VCODE_INVALID=10;

    /**
     * session 无效
     */
    int SESSIONID_INVALID=11;

    /**
     * 参数非法
     */
    int PARAM_INVALID=13;

    /**
     * 服务器内部错误
     */
    int INTERNAL_SERVER_ERROR=500;
}
