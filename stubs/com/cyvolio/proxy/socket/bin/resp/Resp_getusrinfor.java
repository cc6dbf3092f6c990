package com.cyvolio.proxy.socket.bin.resp;

import java.util.Map;

/**
 * Stand-in for the login server's answer: the session's user, or a non-zero rtn.
 */
public class Resp_getusrinfor {
    private final int rtn;
    private long userno;
    private String usrname;

    public Resp_getusrinfor(Map<String, Object> user) {
        rtn = (Integer) user.get("rtn");
        if (isOk()) {
            userno = (Long) user.get("userid");
            usrname = (String) user.get("name");
        }
    }

    public int getRtn() {
        return rtn;
    }

    public boolean isOk() {
        return rtn == 0;
    }

    public long getUserno() {
        return userno;
    }

    public String getUsrname() {
        return usrname;
    }
}
