/*
 * Unknown commands and unknown methods of a known command answer 404; a known one answers 200 as
 * UTF-8 plain text.
 */
package com.cyvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;

import org.junit.Test;

public class HttpServerTest {

    @Test
    public void servesCmdsAndAnswers404ForUnknownPaths() throws Exception {
        assertTrue(TestServer.get("/nope/nothing", null).startsWith("404\n"));
        assertTrue(TestServer.get("/extLogger/nothing", null).startsWith("404\n"));
        HttpURLConnection conn = TestServer.open("/extLogger/getAllLogKey", null);
        String answer = TestServer.read(conn);
        // The body is a yyyy-MM-dd HH:mm:ss line, then text containing a bracketed com.cyvolio
        // name; (?s) lets .* cross newlines.
        assertTrue(answer, answer.matches("(?s)200\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*\\[com\\.cyvolio\\..*"));
        assertEquals("text/plain; charset=UTF-8", conn.getContentType());
    }
}
