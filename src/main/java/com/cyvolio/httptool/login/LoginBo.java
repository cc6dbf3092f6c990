/*
 * Issues and checks seccode tokens that bind a user id, session id and login IP to a timestamp,
 * and can switch into a testing mode that supplies fixed users. login asks the login proxy for the
 * session's user and returns the current timestamp followed by an MD5 of the digest key,
 * timestamp, user number, session id and IP. verify splits a seccode back into those two parts,
 * recomputes the MD5 from the caller's values and checks the age of the timestamp.
 * setTestingLoginUsers fills the list that getTestingLoginUserId hands out.
 */
package com.cyvolio.httptool.login;

import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.proxy.ProxyFactory;
import com.cyvolio.proxy.socket.bin.resp.Resp_getusrinfor;
import com.cyvolio.spring.Config;
import com.cyvolio.util.DateStringUtil;
import com.cyvolio.util.Log;
import com.cyvolio.util.StringTools;
import com.cyvolio.util.codec.DigestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.springframework.stereotype.Service;

/**
 * 登录BO
 */
@Service
public class LoginBo {
    private static final Logger log = Log.getLogger();
    
    /**
     * The pattern yyMMddHHmmss gives fixed-width 12-character stamps whose string order follows
     * time order, which the string compare in verify relies on.
     */
    private static final DateStringUtil dsu = DateStringUtil.getInstance( "yyMMddHHmmss" );
    private static final int seccodeTimestampLen = dsu.getDateFormatPattern().length();
    /**
     * A seccode is the timestamp plus 32 hex characters of MD5, so 12 + 32 = 44 characters.
     */
    private static final int seccodeLen = seccodeTimestampLen + 32;
    
    @Config( resetable = true )
    private String loginBoDigestKey = "DIGEST_KEY_PLACEHOLDER";
    @Config
    private String loginBoEmptyIpKey = "iwantip";
    // seccode 的有效秒数，过期后重新向登录服务器验证
    @Config( resetable = true )
    private int loginBoSeccodeMaxAge = 1800;
    
    // 设置测试模式，及通过参数形式设置登录p用户信息
    @Config( resetable = true )
    private String testingLoginUsers = "";
    
    /**
     * Set together with testingLoginUserIdList by setTestingLoginUsers; testing is true only when
     * that list has at least one entry.
     */
    private boolean testing = false;
    private final AtomicInteger testingIndex = new AtomicInteger();
    private List<MainParam> testingLoginUserIdList;
    
    public MainParam getTestingLoginUserId( XLHttpRequest request ) {
        if ( testing ) {
            // A non-numeric userid makes Long.parseLong throw NumberFormatException.
            long reqUserId = request.getParameterLong( "userid", -1L );
            if ( reqUserId == -1L ) {
                // Without a userid parameter the configured users are handed out in turn; with two
                // users, successive calls get index 0, 1, 0, 1.
                return testingLoginUserIdList.get( testingIndex.getAndIncrement() % testingLoginUserIdList.size() );
            }
            else {
                int reqIsVip = request.getParameterInteger( "isvip", 0 );
                // With a userid parameter the caller picks the identity; sessionid defaults to
                // req-session- plus the id, and isvip defaults to 0.
                return new MainParam( reqUserId, request.getParameter( "sessionid", "req-session-" + reqUserId ), reqIsVip );
            }
        }
        else {
            return null;
        }
    }
    
    public void setTestingLoginUsers( String testingLoginUsers ) {
        this.testingLoginUsers = testingLoginUsers;
        if ( !StringTools.isEmpty( testingLoginUsers ) ) {
            List<MainParam> testingLoginUserIdListTmp = new ArrayList<MainParam>( 2 );
            // Entries are comma-separated userid[:viplevel]; "1001:2, 1002" gives user 1001 at
            // level 2 and 1002 at level 0, with session id 1001test-session-1001 for the first.
            for ( String i : StringTools.splitAndTrim( this.testingLoginUsers, "," ) ) {
                try {
                    String[] item = StringTools.splitAndTrimAsArray( i, ":" );
                    long userid = Long.valueOf( item[0] );
                    // Byte.valueOf limits the level to -128..127; a larger value throws, and that
                    // entry is skipped.
                    int viplevel = ( item.length > 1 ? Byte.valueOf( item[1] ) : 0 );
                    testingLoginUserIdListTmp.add( new MainParam( userid, userid + "test-session-" + userid, viplevel ) );
                }
                catch ( Exception e ) {
                    // A bad entry is logged and skipped, and the remaining entries still load.
                    log.error( "", e );
                }
            }
            // Testing mode turns on only if at least one entry parsed; the list is built aside and
            // swapped in whole.
            if ( !testingLoginUserIdListTmp.isEmpty() ) {
                testingLoginUserIdList = testingLoginUserIdListTmp;
                testing = true;
                String info = "LoginBo Using testingLoginUserList:" + testingLoginUsers;
                System.err.println( info );
                log.error( info );
                return;
            }
            testing = false;
            testingLoginUserIdList = null;
        }
        else {
            testing = false;
            testingLoginUserIdList = null;
        }
    }
    
    public String md5( String timeStamp, String userId, String sessionId, String loginIP ) {
        // An empty IP is replaced by loginBoEmptyIpKey; the parts are joined without separators,
        // so login and verify must pass the same values in the same order.
        String wantMd5Str = loginBoDigestKey + timeStamp + userId + sessionId + ( StringTools.isEmpty( loginIP ) ? loginBoEmptyIpKey : loginIP );
        return DigestUtils.md5Hex( wantMd5Str );
    }
    
    public String login( String sessionid, String loginIP ) {
        // Returns null below when the login proxy does not confirm the session.
        Resp_getusrinfor r = ProxyFactory.getInstance().getLoginProxy().getusrinfor( sessionid );
        if ( r.isOk() ) {
            String now = dsu.now();
            // A 12-character stamp plus a 32-character digest gives 44 characters, matching
            // seccodeLen.
            return now + md5( now, r.getUserno() + "", sessionid, loginIP );
        }
        else {
            return null;
        }
    }
    
    public boolean verify( String usr, String sessionId, String loginIP, String seccode ) {
        // Any length other than 44 fails at once, so the substrings below cannot go out of range.
        if ( seccode != null && seccode.length() == seccodeLen ) {
            String now = seccode.substring( 0, seccodeTimestampLen );
            String oriValue = seccode.substring( seccodeTimestampLen );
            // Both the digest and the age must pass; with the default 1800 seconds, a seccode
            // stamped 31 minutes ago fails even though its digest matches.
            return md5( now, usr, sessionId, loginIP ).equals( oriValue ) && now.compareTo( dsu.before( loginBoSeccodeMaxAge ) ) >= 0;
        }
        else {
            return false;
        }
    }
}
