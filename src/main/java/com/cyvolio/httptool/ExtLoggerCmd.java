/*
 * Serves the in-memory logs kept by FixSizeMemAppender as text, in one of three forms: every log
 * with its logger name, just the logger names, or one log chosen by name. Each response starts
 * from the builder returned by initWithTime, and all three getLog overloads end in the String
 * variant.
 */
package com.cyvolio.httptool;

import com.cyvolio.logback.FixSizeMemAppender;
import com.cyvolio.netty.httpserver.cmd.BaseStatCmd;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.util.StringHelper;

import org.slf4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class ExtLoggerCmd extends BaseStatCmd {
    
    public Object getAllLog( XLHttpRequest request, XLHttpResponse response ) throws Exception {
        StringBuilder sb = initWithTime( request, response );
        // For each FIX_SIZE_LOG_MAP entry, appends the bracketed logger name, a newline, the log
        // itself and a blank line.
        for ( FixSizeMemAppender.FixSizeLog log : FixSizeMemAppender.FIX_SIZE_LOG_MAP.values() ) {
            StringHelper.append( sb, "[", log.getLoggerName(), "]\n", log, "\n\n" );
        }
        return sb.toString();
    }
    
    public Object getAllLogKey( XLHttpRequest request, XLHttpResponse response ) throws Exception {
        StringBuilder sb = initWithTime( request, response );
        for ( FixSizeMemAppender.FixSizeLog log : FixSizeMemAppender.FIX_SIZE_LOG_MAP.values() ) {
            StringHelper.append( sb, "[", log.getLoggerName(), "]\n" );
        }
        return sb.toString();
    }
    
    public Object getLog( XLHttpRequest request, XLHttpResponse response ) throws Exception {
        // Reads the logger name from the "name" request parameter.
        return getLog( request, response, request.getParameterCompelled( "name" ) );
    }
    
    public Object getLog( XLHttpRequest request, XLHttpResponse response, Logger log ) throws Exception {
        // Uses the SLF4J logger's name, so a Logger instance can be passed directly.
        return getLog( request, response, log.getName() );
    }
    
    public Object getLog( XLHttpRequest request, XLHttpResponse response, String logname ) throws Exception {
        return initWithTime( request, response ).append( FixSizeMemAppender.getFixSizeLog( logname ) );
    }
    
}
