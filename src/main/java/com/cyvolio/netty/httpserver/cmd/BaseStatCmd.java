/*
 * Gives status cmds a common start for their text: a StringBuilder that opens with the current
 * time and a newline.
 */
package com.cyvolio.netty.httpserver.cmd;

import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.util.DateStringUtil;

/**
 * Base of the cmds that answer plain status text.
 */
public abstract class BaseStatCmd extends BaseCmd {
    private static final DateStringUtil dsu = DateStringUtil.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * The stamp follows yyyy-MM-dd HH:mm:ss, 19 characters; callers append their own lines after
     * the newline.
     */
    protected StringBuilder initWithTime(XLHttpRequest request, XLHttpResponse response) {
        return new StringBuilder(dsu.now()).append('\n');
    }
}
