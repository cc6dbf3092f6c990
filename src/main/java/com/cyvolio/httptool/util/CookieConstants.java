/*
 * Cookie key names as string constants, one per value kept in a cookie, such as session id, user
 * id, nickname, VIP flag and verification code.
 */
package com.cyvolio.httptool.util;

/**
 * cookie键
 */
public interface CookieConstants {
    String seccode = "seccode";
    String sessionid="sessionid";

    /**
     * 用户迅雷id
     */
    String userid="userid";

    /**
     * 用户名
     */
    String usrname="usrname";

    /**
     * 用户昵称
     */
    String nickname="nickname";

    /**
     * 是否vip
     */
    String isvip="isvip";

    /**
     * 验证码
     */
    String VERIFY_KEY="VERIFY_KEY";

    /**
     * 用户新编号
     */
    String usernewno="usernewno";
}
