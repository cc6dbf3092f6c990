/*
 * Drives login through the running server with session and seccode cookies. It then checks
 * LoginBo's seccode verification and testing users directly, and AntiDos counting on the shared
 * daemon executor.
 */
package com.cyvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvolio.httptool.login.LoginBo;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.exception.ForbiddenError;
import com.cyvolio.netty.httpserver.util.AntiDos;
import com.cyvolio.netty.httpserver.util.HttpServerConfig;
import com.cyvolio.util.DateStringUtil;

import java.net.HttpURLConnection;

import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.junit.Test;

public class LoginTest {

    @Test
    public void logsInBySessionThenBySeccode() throws Exception {
        // Without cookies the answer is rtn 11 inside the default callback wrapper.
        assertEquals("200\ncallback({\"rtn\":11,\"data\":{\"msg\":null}})", TestServer.get("/example/me", null));
        String cookie = "sessionid=s-alice-1; userid=1001; usrname=alice";
        HttpURLConnection conn = TestServer.open("/example/me", cookie);
        assertTrue(TestServer.read(conn).contains("\"userid\":1001,\"sessionid\":\"s-alice-1\",\"usrname\":\"alice\""));
        // A session login sets a seccode cookie made of a 12-digit yyMMddHHmmss timestamp followed
        // by 32 hex digits.
        String seccode = conn.getHeaderField("Set-Cookie").split(";")[0];
        assertTrue(seccode, seccode.matches("seccode=\\d{12}[0-9a-f]{32}"));
        // Sending the seccode back logs in again without setting a new cookie.
        conn = TestServer.open("/example/me", cookie + "; " + seccode);
        assertTrue(TestServer.read(conn).contains("\"userid\":1001"));
        assertNull(conn.getHeaderField("Set-Cookie"));
        // Swapping the userid cookie to 1002 while keeping the same session and seccode is
        // refused.
        assertTrue(TestServer.get("/example/me", "sessionid=s-alice-1; userid=1002; " + seccode).contains("\"rtn\":11"));
        String stale = "200101000000" + new LoginBo().md5("200101000000", "1001", "s-gone", "127.0.0.1");
        assertTrue(TestServer.get("/example/me", "sessionid=s-gone; userid=1001; seccode=" + stale).contains("\"rtn\":11"));
    }

    @Test
    public void verifiesSeccodesAndRotatesTestingUsers() {
        LoginBo loginBo = new LoginBo();
        // The timestamp uses the cookie's pattern. verify fails when the userid, session or IP
        // differs, or when the first character is cut.
        String now = DateStringUtil.getInstance("yyMMddHHmmss").now();
        String seccode = now + loginBo.md5(now, "1001", "s-1", "10.0.0.1");
        assertTrue(loginBo.verify("1001", "s-1", "10.0.0.1", seccode));
        assertFalse(loginBo.verify("1001", "s-1", "10.0.0.1", seccode.substring(1)));
        assertFalse(loginBo.verify("1001", "s-1", "10.0.0.2", seccode));
        assertFalse(loginBo.verify("1002", "s-1", "10.0.0.1", seccode));

        XLHttpRequest request = new XLHttpRequest(new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, "/x"), "127.0.0.1");
        assertNull(loginBo.getTestingLoginUserId(request));
        loginBo.setTestingLoginUsers("1001:1, bad ,1002");
        // Across three calls the first and third give userid 1001 and the second isvip 0, so each
        // result depends on the calls before it.
        assertEquals(1001, loginBo.getTestingLoginUserId(request).getUserid());
        assertEquals(0, loginBo.getTestingLoginUserId(request).getIsvip());
        assertEquals(1001, loginBo.getTestingLoginUserId(request).getUserid());
        XLHttpRequest named = new XLHttpRequest(new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, "/x?userid=7&isvip=1"), "127.0.0.1");
        // Query parameters win over the list: userid=7 comes back while a list is set.
        assertEquals(7, loginBo.getTestingLoginUserId(named).getUserid());
        loginBo.setTestingLoginUsers("");
        assertNull(loginBo.getTestingLoginUserId(request));
    }

    @Test
    public void antiDosRefusesPastTheLimitUntilTheSweep() throws Exception {
        AntiDos antiDos = new AntiDos("2,1").initSweeper(1, HttpServerConfig.daemonTaskExecutor);
        antiDos.visitAndCheck("10.0.0.1");
        antiDos.visitAndCheck("10.0.0.1");
        antiDos.visitAndCheck("10.0.0.2");
        try {
            antiDos.visitAndCheck("10.0.0.1");
            throw new AssertionError("third visit passed");
        } catch (ForbiddenError expected) {
        }
        Thread.sleep(1500);
        antiDos.visitAndCheck("10.0.0.1");
    }
}
