/*
 * Carries the authenticated user's id and session plus display fields. Built from a request, it
 * reads usrname and nickname from cookies on first use, defaulting to "[NULL]", and caches them.
 * Built with an explicit isvip, every field is set and the request is never read.
 */
package com.cyvolio.httptool.login;

import com.cyvolio.netty.httpserver.component.XLHttpRequest;

/**
 * 主要用户信息
 */
public class MainParam {
    public static final String name_default = "[NULL]";
    
    private long userid;
    private String sessionid;
    private String usrname;
    private String nickname;
    private Integer isvip;
    
    private XLHttpRequest request;
    
    /**
     * @param userid 用户id
     */
    public MainParam( long userid, String sessionid, XLHttpRequest request ) {
        this.userid = userid;
        this.sessionid = sessionid;
        this.request = request;
    }
    
    /**
     * request stays null, which getUsrname, getNickname and getIsvip never reach because their
     * fields are already set.
     */
    public MainParam( long userid, String sessionid, int isvip ) {
        this.userid = userid;
        this.sessionid = sessionid;
        this.isvip = isvip;
        this.usrname = name_default;
        this.nickname = name_default;
    }
    
    public long getUserid() {
        return userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUsrname() {
        if ( usrname == null ) {
            usrname = request.getCookieValue( "usrname", name_default );
        }
        return usrname;
    }

    @Deprecated
    public int getIsvip() {
        // Not cached: a request-backed instance reads the "isvip" cookie on each call, defaulting
        // to 0.
        if (isvip == null) {
            return request.getCookieValueInteger("isvip", 0);
        }
        else {
            return isvip;
        }
    }

    public String getNickname() {
        if ( nickname == null ) {
            nickname = request.getCookieValue( "nickname", name_default );
        }
        return nickname;
    }
    
}
