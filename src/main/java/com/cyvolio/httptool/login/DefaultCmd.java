/*
 * Base class for commands that need a logged-in user. getMainParam optionally throttles by client
 * IP and lets loginBo supply a testing user; otherwise it checks the sessionid, userid and seccode
 * cookies. A seccode is verified locally through loginBo.verify, while a missing or rejected one
 * falls back to loginBo.login, which issues a fresh seccode cookie. Failure throws
 * SessionInvalidError, and every cookie written here uses the configured domain and the root path.
 */
package com.cyvolio.httptool.login;

import com.cyvolio.httptool.util.SessionInvalidError;
import com.cyvolio.netty.httpserver.cmd.BaseCmd;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.netty.httpserver.util.AntiDos;
import com.cyvolio.netty.httpserver.util.HttpServerConfig;
import com.cyvolio.spring.Config;
import com.cyvolio.util.Log;
import com.cyvolio.util.StringTools;

import org.jboss.netty.handler.codec.http.Cookie;
import org.jboss.netty.handler.codec.http.DefaultCookie;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 具备登录验证能力的Cmd处理类
 */
public abstract class DefaultCmd extends BaseCmd {
    private static final Logger log = Log.getLogger();
    
    @Config("front_domain")
    private String domain = "site.example";
    
    @Autowired
    private LoginBo loginBo;
    
    protected void addCookie( String key, String value, XLHttpResponse response ) {
        Cookie cookie = new DefaultCookie( key, value );
        cookie.setDomain( domain );
        cookie.setPath( "/" );
        response.addCookie( cookie );
    }
    
    /**
     * Null disables the global IP check; it is replaced through setAntiDos4DefaultCmdGlobal.
     */
    private AntiDos defaultCmdGlobalAntiDos = null;
    @Config( resetable = true )
    private String antiDos4DefaultCmdGlobal;
    
    public AntiDos getDefaultCmdGlobalAntiDos() {
        return defaultCmdGlobalAntiDos;
    }
    
    protected MainParam getMainParam( XLHttpRequest request, XLHttpResponse response, boolean isSeccode ) throws Exception {
        // Runs ahead of the testing-user shortcut, so every call passes the IP check when a
        // limiter is configured.
        if ( defaultCmdGlobalAntiDos != null ) {
            defaultCmdGlobalAntiDos.visitAndCheck( request.getRemoteIP() );
        }
        MainParam testMp = loginBo.getTestingLoginUserId( request );
        if ( testMp != null ) {
            return testMp;
        }
        String sessionid = request.getCookieValue( "sessionid" );
        // r starts as "session cookie present"; without that cookie no validation is attempted and
        // the method fails.
        boolean r = sessionid != null;
        boolean checkSeccode = false;
        String userid = request.getCookieValue( "userid" );
        String seccode = request.getCookieValue( "seccode" );
        String ip = request.getRemoteIP();
        try {
            if ( r ) {
                // With isSeccode and a seccode cookie, validation is deferred to the local verify
                // below. Without the cookie, or when isSeccode is false, loginBo.login is called
                // at once.
                if ( isSeccode ) {
                    if ( seccode == null ) {
                        r = validateSessionExternal( sessionid, userid, ip, response );
                    }
                    else {
                        r = true;
                        checkSeccode = true;
                    }
                }
                else {
                    checkSeccode = false;
                    r = validateSessionExternal( sessionid, userid, ip, response );
                }
            }
            if ( r ) {
                // A missing userid cookie fails the request even if external login succeeded.
                if ( userid == null ) {
                    r = false;
                }
                else {
                    if ( checkSeccode ) {
                        if ( !loginBo.verify( userid, sessionid, ip, seccode ) ) {
                            // Example: sessionid, userid and a stale seccode with isSeccode true;
                            // verify returns false, so login is tried. If its new seccode verifies
                            // for that userid, the request passes and the seccode cookie is
                            // replaced.
                            r = validateSessionExternal( sessionid, userid, ip, response );
                        }
                        else {
                            r = true;
                        }
                    }
                }
            }
            if ( !r ) {
                throw SessionInvalidError.INSTANCE;
            }
            // A non-numeric userid makes Long.valueOf throw NumberFormatException after r is
            // already true, so the finally block logs it at debug level.
            return new MainParam( Long.valueOf( userid ), sessionid, request );
        }
        finally {
            // session credentials are logged only as present/absent
            if ( r ) {
                log.debug( "{}|{}|{}|{}|{}|{}", r, sessionid != null, checkSeccode, seccode != null, ip, userid );
            }
            else {
                log.error( "{}|{}|{}|{}|{}|{}", r, sessionid != null, checkSeccode, seccode != null, ip, userid );
            }
        }
    }
    
    protected void removeCookie( String key, String value, XLHttpResponse response ) {
        Cookie cookie = new DefaultCookie( key, value );
        cookie.setDomain( domain );
        cookie.setPath( "/" );
        // A max age of 0 tells the browser to drop the cookie; domain and path match addCookie so
        // the same cookie is targeted.
        cookie.setMaxAge( 0 );
        response.addCookie( cookie );
    }
    
    public void setAntiDos4DefaultCmdGlobal( String antiDos4DefaultCmdGlobal ) {
        this.antiDos4DefaultCmdGlobal = antiDos4DefaultCmdGlobal;
        // An empty value removes the limiter; any other value builds a new AntiDos from it with a
        // sweeper on the daemon task executor, replacing the previous one.
        if ( StringTools.isEmpty( antiDos4DefaultCmdGlobal ) ) {
            defaultCmdGlobalAntiDos = null;
        }
        else {
            defaultCmdGlobalAntiDos = new AntiDos( this.antiDos4DefaultCmdGlobal ).initSweeper( 0, HttpServerConfig.daemonTaskExecutor );
        }
    }
    
    private boolean validateSessionExternal( String sessionid, String ip, XLHttpResponse response ) {
        // Passes a null userid, so the new seccode is not checked against a user.
        return validateSessionExternal( sessionid, null, ip, response );
    }
    
    private boolean validateSessionExternal( String sessionid, String userid, String ip, XLHttpResponse response ) {
        // A null seccode from loginBo.login counts as failure; otherwise the seccode must verify
        // for a given userid before it is written as a cookie.
        String newSeccode = loginBo.login( sessionid, ip );
        if ( newSeccode != null ) {
            if ( userid != null && !loginBo.verify( userid, sessionid, ip, newSeccode ) ) {
                return false;
            }
            addCookie( "seccode", newSeccode, response );
            return true;
        }
        return false;
    }
    
}
