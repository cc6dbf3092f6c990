package com.cyvolio.proxy.socket;

import com.cyvolio.proxy.ProxyFactory;

import java.util.Map;

/**
 * Stand-in for the user-info server's client: answers from ProxyFactory's data file.
 */
public class UserInfoProxy {
    private final ProxyFactory factory;

    public UserInfoProxy(ProxyFactory factory) {
        this.factory = factory;
    }

    public Map<String, Object> getuserinfo_base(String userid, byte type) {
        return factory.getUser(userid);
    }

    public Map<String, Object> getuserinfo_score(String userid, byte type) {
        return factory.getUser(userid);
    }

    public Map<String, Object> getuserinfo_sec(String userid, byte type) {
        return factory.getUser(userid);
    }

    public Map<String, Object> name2id(String name, byte type) {
        return factory.getUser(factory.getUserIdOfName(name));
    }
}
