/*
 * Adds one JSON-answering method to the cmd routing, which reaches it at /example/me because the
 * class name without Cmd, decapitalized, is its key.
 */
package com.cyvolio.example;

import com.cyvolio.httptool.login.DefaultCmd;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;

import org.springframework.stereotype.Service;

/**
 * Example cmd: /example/me answers the logged-in user as JSON.
 */
@Service
public class ExampleCmd extends DefaultCmd {

    public Object me(XLHttpRequest request, XLHttpResponse response) throws Exception {
        // Set before returning, because the answer is built from the content type only after the
        // cmd returns.
        response.setInnerContentType(XLHttpResponse.ContentType.json);
        return getMainParam(request, response, true);
    }
}
