/*
 * Exposes user, login and VIP lookups over HTTP by forwarding request values to proxies taken from
 * the ProxyFactory singleton. Every endpoint first goes through initOneParam, which switches the
 * response to JSON, performs IP authentication and reads its key from a parameter or, failing
 * that, a cookie. The proxy call's result is returned unchanged.
 */
package com.cyvolio.httptool;

import com.cyvolio.netty.httpserver.cmd.BaseCmd;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.netty.httpserver.util.IPAuthenticator;
import com.cyvolio.proxy.ProxyFactory;
import com.cyvolio.proxy.http.VipProxy;
import com.cyvolio.proxy.socket.LoginProxy;
import com.cyvolio.proxy.socket.UserInfoProxy;

import org.springframework.stereotype.Service;

/**
 * 使用Proxy包代理
 */
@Service
public class ServerProxyCmd extends BaseCmd {
    /**
     * All three proxies are fetched once when the instance is created and reused by every call.
     */
    private LoginProxy loginProxy = ProxyFactory.getInstance().getLoginProxy();
    private UserInfoProxy userInfoProxy = ProxyFactory.getInstance().getUserInfoProxy();
    private VipProxy vipProxy = ProxyFactory.getInstance().getVipProxy();

    private String getUserId(XLHttpRequest request, XLHttpResponse response) throws Exception {
        return initOneParam(request, response, "userid");
    }

    private byte getUserType(XLHttpRequest request, XLHttpResponse response) throws Exception {
        // The "type" parameter defaults to 2 and is narrowed to a byte, so values above 127 wrap;
        // for example, 300 becomes 44.
        return (byte) request.getParameterInteger("type", 2);
    }

    public Object getuserinfo_base(XLHttpRequest request, XLHttpResponse response) throws Exception {
        // Arguments evaluate left to right, so the IP check and userid lookup in getUserId run
        // before the type is parsed.
        return userInfoProxy.getuserinfo_base(getUserId(request, response), getUserType(request, response));
    }

    public Object getuserinfo_score(XLHttpRequest request, XLHttpResponse response) throws Exception {
        return userInfoProxy.getuserinfo_score(getUserId(request, response), getUserType(request, response));
    }

    public Object getuserinfo_sec(XLHttpRequest request, XLHttpResponse response) throws Exception {
        return userInfoProxy.getuserinfo_sec(getUserId(request, response), getUserType(request, response));
    }

    public Object getUserVas(XLHttpRequest request, XLHttpResponse response) throws Exception {
        return vipProxy.getUserVas(getUserId(request, response), getUserType(request, response));
    }

    public Object getusrinfor(XLHttpRequest request, XLHttpResponse response) throws Exception {
        return loginProxy.getusrinfor(initOneParam(request, response, "sessionid"));
    }

    public Object getVipState(XLHttpRequest request, XLHttpResponse response) throws Exception {
        // Long.valueOf throws NumberFormatException when the userid is not a decimal number.
        return vipProxy.getVipState(Long.valueOf(getUserId(request, response)));
    }

    private String initOneParam(XLHttpRequest request, XLHttpResponse response, String key) throws Exception {
        response.setInnerContentType(XLHttpResponse.ContentType.json);
        IPAuthenticator.auth(this, request);
        String r = request.getParameter(key);
        // A request parameter takes precedence over a cookie of the same name.
        if (r == null) {
            r = request.getCookieValueCompelled(key);
        }
        return r;
    }
    
    public Object name2id( XLHttpRequest request, XLHttpResponse response ) throws Exception {
        // Sends the "userid" value, together with the type, to name2id.
        return userInfoProxy.name2id( getUserId( request, response ), getUserType( request, response ) );
    }
}
