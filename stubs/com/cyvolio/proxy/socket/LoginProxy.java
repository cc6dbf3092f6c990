package com.cyvolio.proxy.socket;

import com.cyvolio.proxy.ProxyFactory;
import com.cyvolio.proxy.socket.bin.resp.Resp_getusrinfor;

/**
 * Stand-in for the login server's client: knows the sessions of ProxyFactory's data file.
 */
public class LoginProxy {
    private final ProxyFactory factory;

    public LoginProxy(ProxyFactory factory) {
        this.factory = factory;
    }

    public Resp_getusrinfor getusrinfor(String sessionid) {
        return new Resp_getusrinfor(factory.getUser(factory.getUserIdOfSession(sessionid)));
    }
}
