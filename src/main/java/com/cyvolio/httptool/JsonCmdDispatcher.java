/*
 * Extends CmdMapperDispatcher and, once configuration is done, registers a ThrowableHandler at the
 * front of the injected ThrowableHandlerManager. That handler converts an IllegalParameterError
 * raised while the response is JSON into a PARAM_ILLEGAL return object whose data map holds the
 * error message under "msg".
 */
package com.cyvolio.httptool;

import com.cyvolio.httptool.util.JsonObjectUtil;
import com.cyvolio.httptool.util.RtnConstants;
import com.cyvolio.netty.httpserver.component.CmdMapperDispatcher;
import com.cyvolio.netty.httpserver.component.ThrowableHandler;
import com.cyvolio.netty.httpserver.component.ThrowableHandlerManager;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.netty.httpserver.exception.IllegalParameterError;
import com.cyvolio.spring.AfterConfig;

import org.springframework.beans.factory.annotation.Autowired;

public class JsonCmdDispatcher extends CmdMapperDispatcher {
    
    @Autowired
    private ThrowableHandlerManager throwableHandlerManager;
    
    /**
     * Depends on throwableHandlerManager having been injected first; otherwise addFirst would
     * throw NullPointerException.
     */
    @AfterConfig
    public void initThrowableHandlerManager() {
        throwableHandlerManager.addFirst( new ThrowableHandler() {
            
            @Override
            public Object handleThrowable( XLHttpRequest req, XLHttpResponse resp, Throwable th ) throws Exception {
                if ( resp.getInnerContentType() == XLHttpResponse.ContentType.json && th instanceof IllegalParameterError ) {
                    return JsonObjectUtil.getRtnAndDataJsonObject( RtnConstants.PARAM_ILLEGAL, JsonObjectUtil.buildMap( "msg", th.getMessage() ) );
                }
                // Other errors, and an IllegalParameterError on a non-JSON response, produce null
                // from this handler.
                return null;
            }
            
        } );
    }

}
