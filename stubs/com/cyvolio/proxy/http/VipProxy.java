package com.cyvolio.proxy.http;

import com.cyvolio.proxy.ProxyFactory;

import java.util.Map;

/**
 * Stand-in for the VIP server's client: answers from ProxyFactory's data file.
 */
public class VipProxy {
    private final ProxyFactory factory;

    public VipProxy(ProxyFactory factory) {
        this.factory = factory;
    }

    public Map<String, Object> getUserVas(String userid, byte type) {
        return factory.getUser(userid);
    }

    public Map<String, Object> getVipState(long userid) {
        Map<String, Object> user = factory.getUser(String.valueOf(userid));
        if (user.containsKey("viplevel")) {
            user.put("isvip", (Integer) user.get("viplevel") > 0);
        }
        return user;
    }
}
