/*
 * Both methods walk the same handler deque from front to back and return the first non-null
 * result. If no handler answers they give null, and an exception from any handler ends the walk
 * and propagates.
 */
package com.cyvolio.netty.httpserver.handler;

import com.cyvolio.netty.httpserver.component.XLContextAttachment;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.springframework.stereotype.Service;

/**
 * The TextResponseHandlers asked in order; PlainHandler, added first, answers last.
 */
@Service
public class TextResponseHandlerManager {
    /**
     * A concurrent deque lets handlers be pushed while requests iterate over it; its weakly
     * consistent iterator may or may not see a handler added mid-walk.
     */
    private final Deque<TextResponseHandler> handlers = new ConcurrentLinkedDeque<TextResponseHandler>();

    public void addFirst(TextResponseHandler handler) {
        handlers.addFirst(handler);
    }

    public Object handleThrowable(XLContextAttachment attach, Throwable th) throws Exception {
        for (TextResponseHandler handler : handlers) {
            Object r = handler.handleThrowable(attach, th);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    public String buildContentString(XLContextAttachment attach, Object cmdReturnObj) {
        for (TextResponseHandler handler : handlers) {
            String content = handler.buildContentString(attach, cmdReturnObj);
            if (content != null) {
                return content;
            }
        }
        return null;
    }
}
