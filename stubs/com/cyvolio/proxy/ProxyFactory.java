package com.cyvolio.proxy;

import com.cyvolio.httptool.util.JsonObjectUtil;
import com.cyvolio.proxy.http.VipProxy;
import com.cyvolio.proxy.socket.LoginProxy;
import com.cyvolio.proxy.socket.UserInfoProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the proxy client library: the login, user-info and VIP servers answer from the
 * properties file named by -DproxyData (default stubs/proxy.properties).
 */
public class ProxyFactory {
    private static final ProxyFactory instance = new ProxyFactory(System.getProperty("proxyData", "stubs/proxy.properties"));

    private final Properties data = new Properties();
    private final LoginProxy loginProxy = new LoginProxy(this);
    private final UserInfoProxy userInfoProxy = new UserInfoProxy(this);
    private final VipProxy vipProxy = new VipProxy(this);

    private ProxyFactory(String file) {
        try (InputStream in = new FileInputStream(file)) {
            data.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read proxyData " + file, e);
        }
    }

    public static ProxyFactory getInstance() {
        return instance;
    }

    public LoginProxy getLoginProxy() {
        return loginProxy;
    }

    public UserInfoProxy getUserInfoProxy() {
        return userInfoProxy;
    }

    public VipProxy getVipProxy() {
        return vipProxy;
    }

    /**
     * The record user.&lt;id&gt;=&lt;name&gt;,&lt;score&gt;,&lt;viplevel&gt; with rtn 0, or rtn 1 for an unknown id.
     */
    public Map<String, Object> getUser(String userid) {
        String record = userid == null ? null : data.getProperty("user." + userid);
        if (record == null) {
            return JsonObjectUtil.buildMap("rtn", 1, "msg", "unknown user");
        }
        String[] fields = record.split(",");
        return JsonObjectUtil.buildMap("rtn", 0, "userid", Long.valueOf(userid), "name", fields[0],
                "score", Integer.valueOf(fields[1]), "viplevel", Integer.valueOf(fields[2]));
    }

    public String getUserIdOfName(String name) {
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("user.") && data.getProperty(key).split(",")[0].equals(name)) {
                return key.substring("user.".length());
            }
        }
        return null;
    }

    public String getUserIdOfSession(String sessionid) {
        return data.getProperty("session." + sessionid);
    }
}
