package com.cyvolio.netty.httpserver.handler;

import com.cyvolio.netty.httpserver.component.XLContextAttachment;
import com.cyvolio.util.Log;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Builds the text body from a cmd's return object or error; null leaves it to the next handler.
 */
public abstract class TextResponseHandler {
    protected static Logger log = Log.getLogger();

    @Autowired
    protected TextResponseHandlerManager textResponseHandlerManager;

    protected String responseReturnNullInfo = "cmd returned null";

    public abstract String buildContentString(XLContextAttachment attach, Object cmdReturnObj);

    public abstract StringBuilder handleResponse(XLContextAttachment attach, Object cmdReturnObj);

    public abstract Object handleThrowable(XLContextAttachment attach, Throwable ex) throws Exception;
}
