/*
 * Logs 105 lines to one logger, then reads its buffer over HTTP. line-5 to line-104 remain and
 * line-4 is gone, so 100 lines are kept, and the all-log listing has a [test.ext] section header.
 */
package com.cyvolio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.slf4j.LoggerFactory;

public class ExtLoggerTest {

    @Test
    public void keepsTheLastLinesOfEachLogger() throws Exception {
        for (int i = 0; i < 105; i++) {
            LoggerFactory.getLogger("test.ext").info("line-{}.", i);
        }
        String answer = TestServer.get("/extLogger/getLog?name=test.ext", null);
        assertTrue(answer.contains("line-104."));
        assertTrue(answer.contains("line-5."));
        assertFalse(answer.contains("line-4."));
        assertTrue(TestServer.get("/extLogger/getAllLog", null).contains("[test.ext]\n"));
    }
}
