/*
 * Queries the proxy commands over HTTP against the stubbed user data by userid parameter, userid
 * cookie, name and session cookie, and checks the IP whitelist.
 */
package com.cyvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerProxyTest {

    @Test
    public void looksUpUsersByParameterOrCookie() throws Exception {
        assertTrue(TestServer.get("/serverProxy/getuserinfo_score?userid=1002", null).contains("\"rtn\":0,\"userid\":1002,\"name\":\"bob\""));
        // An unknown userid gives rtn 1 in the body.
        assertTrue(TestServer.get("/serverProxy/getuserinfo_sec?userid=4242", null).contains("\"rtn\":1"));
        assertTrue(TestServer.get("/serverProxy/getVipState", "userid=1001").contains("\"isvip\":true"));
        assertTrue(TestServer.get("/serverProxy/name2id?userid=carol", null).contains("\"userid\":1003"));
        assertTrue(TestServer.get("/serverProxy/getusrinfor", "sessionid=s-bob-1").contains("\"userno\":1002"));
    }

    @Test
    public void refusesAddressesOutsideTheWhiteList() throws Exception {
        System.setProperty("ipAuthWhiteList", "192.0.2.9");
        try {
            assertEquals(403, TestServer.open("/serverProxy/getuserinfo_base?userid=1001", null).getResponseCode());
        } finally {
            System.clearProperty("ipAuthWhiteList");
        }
        assertEquals(200, TestServer.open("/serverProxy/getuserinfo_base?userid=1001", null).getResponseCode());
    }
}
