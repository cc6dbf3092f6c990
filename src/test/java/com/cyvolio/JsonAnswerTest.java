package com.cyvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvolio.httptool.JsonHandler;
import com.cyvolio.httptool.login.MainParam;
import com.cyvolio.httptool.util.ParamInvalidError;
import com.cyvolio.httptool.util.SessionInvalidError;
import com.cyvolio.httptool.util.SimpleRtnError;
import com.cyvolio.json.JSONEngine;
import com.cyvolio.json.JSONUtil;
import com.cyvolio.netty.httpserver.component.XLContextAttachment;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.netty.httpserver.exception.ForbiddenError;
import com.cyvolio.netty.httpserver.exception.IllegalParameterError;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.junit.Test;

public class JsonAnswerTest {

    @Test
    public void answersJsonpWithTheCallback() throws Exception {
        String user = "{\"rtn\":0,\"userid\":1001,\"name\":\"alice\",\"score\":350,\"viplevel\":2}";
        assertEquals("200\ncb(" + user + ")", TestServer.get("/serverProxy/getuserinfo_base?userid=1001&callback=cb", null));
        assertEquals("200\ncallback(" + user + ")", TestServer.get("/serverProxy/getuserinfo_base?userid=1001", null));
        assertTrue(TestServer.get("/serverProxy/getuserinfo_base?userid=1001&callback=a%3Cb", null).startsWith("200\nOOPS"));
        assertTrue(TestServer.get("/serverProxy/getuserinfo_base?userid=1001&callback=1a", null).startsWith("200\nOOPS"));
        assertTrue(TestServer.get("/serverProxy/getuserinfo_base", null).startsWith("200\ncallback({\"rtn\":9,"));
    }

    @Test
    public void mapsErrorsToRtnAndStatus() throws Exception {
        XLContextAttachment attach = new XLContextAttachment(
                new XLHttpRequest(new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, "/x"), "127.0.0.1"), new XLHttpResponse());
        attach.getResponse().setInnerContentType(XLHttpResponse.ContentType.json);
        JsonHandler handler = new JsonHandler();
        assertEquals(11, rtn(handler.handleThrowable(attach, SessionInvalidError.INSTANCE)));
        SimpleRtnError.setErrorRtnMap(Collections.<Class<?>, Integer>singletonMap(ParamInvalidError.class, 42));
        try {
            assertEquals(42, rtn(handler.handleThrowable(attach, ParamInvalidError.INSTANCE)));
            assertEquals(11, rtn(handler.handleThrowable(attach, SessionInvalidError.INSTANCE)));
        } finally {
            SimpleRtnError.setErrorRtnMap(null);
        }
        assertEquals(9, rtn(handler.handleThrowable(attach, new IllegalParameterError("missing"))));
        assertEquals(200, attach.getResponse().getStatus().getCode());
        assertEquals(500, rtn(handler.handleThrowable(attach, new ForbiddenError("no"))));
        assertEquals(403, attach.getResponse().getStatus().getCode());
        Map<?, ?> json = (Map<?, ?>) handler.handleThrowable(attach, new IllegalStateException("boom"));
        assertEquals(500, json.get("rtn"));
        assertEquals("java.lang.IllegalStateException:boom", ((Map<?, ?>) json.get("data")).get("msg"));
        assertEquals(500, attach.getResponse().getStatus().getCode());
    }

    private static int rtn(Object json) {
        return (Integer) ((Map<?, ?>) json).get("rtn");
    }

    @Test
    public void bothEnginesGiveTheSameJson() throws Exception {
        Map<String, Object> value = new LinkedHashMap<String, Object>();
        value.put("text", "quote\" back\\ line\n tab\t bell\u0007");
        value.put("numbers", Arrays.asList(1, 2.5, -3L));
        value.put("array", new int[] { 4, 5 });
        value.put("flags", new Object[] { true, false, null });
        value.put("bean", new MainParam(1001L, "s-1", 1));
        String jackson = JSONUtil.fromObject(value);
        String own = JSONUtil.fromObject(value, false);
        assertEquals(JSONEngine.DEFAULT_JACKSON_MAPPER.readTree(jackson), JSONEngine.DEFAULT_JACKSON_MAPPER.readTree(own));
    }
}
