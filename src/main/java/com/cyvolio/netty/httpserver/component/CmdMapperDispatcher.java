/*
 * Routes each request to a cmd method and turns its result or error into the response body.
 * initCmdMap must run before dispatch, filling cmdMap from every BaseCmd bean. dispatch calls
 * invoke and hands any failure first to the ThrowableHandlerManager, then to the
 * TextResponseHandlerManager. It passes the result to the text handlers to build the body string.
 */
package com.cyvolio.netty.httpserver.component;

import com.cyvolio.netty.httpserver.cmd.BaseCmd;
import com.cyvolio.netty.httpserver.handler.TextResponseHandlerManager;
import com.cyvolio.spring.AfterConfig;

import java.beans.Introspector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Maps /&lt;cmd&gt;/&lt;method&gt; to a public method (request, response) of a BaseCmd bean and builds the answer.
 */
public class CmdMapperDispatcher {
    @Autowired
    private List<BaseCmd> cmds;
    @Autowired
    private ThrowableHandlerManager throwableHandlerManager;
    @Autowired
    private TextResponseHandlerManager textResponseHandlerManager;
    private final Map<String, BaseCmd> cmdMap = new HashMap<String, BaseCmd>();

    @AfterConfig
    public void initCmdMap() {
        for (BaseCmd cmd : cmds) {
            // The key is the simple class name without a trailing Cmd, decapitalized: ExampleCmd
            // gives example. If two beans share a key, only the later one stays.
            cmdMap.put(Introspector.decapitalize(cmd.getClass().getSimpleName().replaceFirst("Cmd$", "")), cmd);
        }
    }

    public String dispatch(XLContextAttachment attach) throws Exception {
        XLHttpRequest request = attach.getRequest();
        XLHttpResponse response = attach.getResponse();
        Object obj;
        try {
            obj = invoke(request, response);
        } catch (Throwable th) {
            // Reflection wraps the cmd's own exception, so one level is unwrapped to let the
            // handlers see its real type.
            if (th instanceof InvocationTargetException) {
                th = th.getCause();
            }
            obj = throwableHandlerManager.handleThrowable(request, response, th);
            // When every ThrowableHandler returns null, the text response handlers produce the
            // answer.
            if (obj == null) {
                obj = textResponseHandlerManager.handleThrowable(attach, th);
            }
        }
        // Both normal results and error answers are turned into the body here.
        return textResponseHandlerManager.buildContentString(attach, obj);
    }

    private Object invoke(XLHttpRequest request, XLHttpResponse response) throws Exception {
        String[] path = request.getPath().split("/");
        // Only two-segment paths match: /example/me splits into ["", example, me], while /example
        // or /a/b/c go to 404.
        BaseCmd cmd = path.length == 3 ? cmdMap.get(path[1]) : null;
        if (cmd != null) {
            try {
                // getMethod finds only public methods, inherited ones included, with exactly the
                // parameters (XLHttpRequest, XLHttpResponse); otherwise the request falls through
                // to 404.
                Method method = cmd.getClass().getMethod(path[2], XLHttpRequest.class, XLHttpResponse.class);
                return method.invoke(cmd, request, response);
            } catch (NoSuchMethodException e) {
            }
        }
        // The 404 text is returned as an ordinary result, so it is still built by the text
        // handlers.
        response.setStatus(HttpResponseStatus.NOT_FOUND);
        return "Not Found: " + request.getPath();
    }
}
