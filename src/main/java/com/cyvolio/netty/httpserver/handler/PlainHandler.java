/*
 * Text handler that renders any cmd result with String.valueOf and any error as a short message.
 * After configuration it registers itself at the front of the TextResponseHandlerManager. When
 * building a body it sets a text/plain Content-Type unless one is already set, and it can append
 * the request context for debugging.
 */
package com.cyvolio.netty.httpserver.handler;

import com.cyvolio.netty.httpserver.component.XLContextAttachment;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.netty.httpserver.exception.AbstractHttpServerError;
import com.cyvolio.spring.AfterConfig;
import com.cyvolio.spring.Config;

import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.springframework.stereotype.Service;

/**
 * Answers in plain text whatever no handler before it took.
 */
@Service
public class PlainHandler extends TextResponseHandler {
    @Config
    private boolean plainHandlerDebug = false;

    @AfterConfig
    public void registerHandler() {
        textResponseHandlerManager.addFirst(this);
    }

    @Override
    public String buildContentString(XLContextAttachment attach, Object cmdReturnObj) {
        XLHttpResponse response = attach.getResponse();
        // Applies only if the cmd has not set Content-Type itself.
        response.setHeaderIfEmpty("Content-Type", "text/plain; charset=" + response.getContentCharset());
        StringBuilder content = handleResponse(attach, cmdReturnObj);
        appendDebugInfo(attach, content);
        return content.toString();
    }

    @Override
    public StringBuilder handleResponse(XLContextAttachment attach, Object cmdReturnObj) {
        // A null result is written as the text null.
        return new StringBuilder(String.valueOf(cmdReturnObj));
    }

    @Override
    public Object handleThrowable(XLContextAttachment attach, Throwable ex) throws Exception {
        // HTTP errors answer with their own status and just the message, without logging.
        if (ex instanceof AbstractHttpServerError) {
            attach.getResponse().setStatus(((AbstractHttpServerError) ex).getStatus());
            return ex.getMessage();
        }
        // Any other error gives 500, is logged with the request context, and is answered as class
        // name and message, e.g. java.lang.IllegalStateException:bad state.
        attach.getResponse().setStatus(HttpResponseStatus.INTERNAL_SERVER_ERROR);
        log.error("serverError     :{}", attach, ex);
        return ex.getClass().getName() + ":" + ex.getMessage();
    }

    public void appendDebugInfo(XLContextAttachment attach, StringBuilder content) {
        // When on, appends after a blank line the attachment's text: method, URI, remote IP and
        // elapsed milliseconds.
        if (plainHandlerDebug) {
            content.append("\n\n").append(attach);
        }
    }
}
