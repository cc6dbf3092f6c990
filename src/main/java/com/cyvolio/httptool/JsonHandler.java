/*
 * Renders command results and exceptions as JSONP text for responses whose inner content type is
 * json. buildContentString checks the type, sets a default Content-Type, wraps the result through
 * handleResponse and appends debug info from the injected PlainHandler. handleThrowable turns
 * exceptions into return-code JSON objects and sets HTTP statuses. registerHandler runs after
 * configuration.
 */
package com.cyvolio.httptool;

import com.cyvolio.httptool.util.JsonObjectUtil;
import com.cyvolio.httptool.util.RtnConstants;
import com.cyvolio.httptool.util.RtnError;
import com.cyvolio.json.JSONUtil;
import com.cyvolio.netty.httpserver.component.XLContextAttachment;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.netty.httpserver.exception.AbstractHttpServerError;
import com.cyvolio.netty.httpserver.exception.IllegalParameterError;
import com.cyvolio.netty.httpserver.handler.PlainHandler;
import com.cyvolio.netty.httpserver.handler.TextResponseHandler;
import com.cyvolio.spring.AfterConfig;
import com.cyvolio.spring.Config;

import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JsonHandler extends TextResponseHandler {
	
	/**
	 * Callback name used when the request has no callback parameter.
	 */
	@Config
	private String defaultCallbackName = "callback";
	@Autowired
	private PlainHandler plainHandler;
	
	@AfterConfig
	public void registerHandler(){
		// addFirst puts this handler at the head of the inherited manager's list, ahead of
		// handlers already registered.
		super.textResponseHandlerManager.addFirst(this);
	}

	@Override
	public String buildContentString(XLContextAttachment attach, Object cmdReturnObj) {
		XLHttpResponse response = attach.getResponse();
		XLHttpResponse.ContentType type = response.getInnerContentType();
		// Only json responses are handled here; any other content type gets null.
		if(!type.equals(XLHttpResponse.ContentType.json)){
			return null;
		}
		// Sets Content-Type only when none is present, using the response's own charset.
		response.setHeaderIfEmpty("Content-Type", "text/plain; charset="+response.getContentCharset());
		StringBuilder content = handleResponse(attach,cmdReturnObj);
		// Debug info lands after the closing parenthesis of the wrapped output.
		plainHandler.appendDebugInfo(attach,content);
		return content.toString();
	}

	@Override
	public StringBuilder handleResponse(XLContextAttachment attach, Object cmdReturnObj) {
		XLHttpRequest request = attach.getRequest();
		String callback = request.getParameter("callback");
		// A missing parameter falls back to the default name. A name containing '<' or failing
		// isValidCallbackName is replaced by a fixed error text, which still gets wrapped in
		// parentheses.
		if(callback==null){
			callback = this.defaultCallbackName;
		}else if(callback.contains("<")){
			callback = "OOPS Character Illegal : <\n";
		}else if(!isValidCallbackName(callback)){
			callback = "OOPS Character Illegal\n";
		}
		if(cmdReturnObj==null){
			// A null result becomes an INTERNAL_SERVER_ERROR object carrying
			// responseReturnNullInfo as its message.
			cmdReturnObj = JsonObjectUtil.getRtnAndDataJsonObject(RtnConstants.INTERNAL_SERVER_ERROR, JsonObjectUtil.buildMap("msg", responseReturnNullInfo));
		}
		StringBuilder sb = new StringBuilder(callback);
		sb.append('(');
		// Strings are inserted as they are, and other objects are serialized by JSONUtil, so
		// callback cb with the String result "{}" yields cb({}).
		sb.append(cmdReturnObj instanceof String?cmdReturnObj:JSONUtil.fromObject(cmdReturnObj));
		sb.append(')');
		return sb;
	}

	/**
	 * Accepts dot-separated Java identifiers. 'a.b' passes; 'a..b' fails at the second dot; 'a.'
	 * fails at the end because segmentStart is still true. An empty name passes.
	 */
	private static boolean isValidCallbackName(String name) {
		boolean segmentStart = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '.') {
				if (segmentStart) {
					return false;
				}
				segmentStart = true;
			} else if (segmentStart ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c)) {
				// Ignorable characters pass the identifier checks but are rejected here.
				if (Character.isIdentifierIgnorable(c)) {
					return false;
				}
				segmentStart = false;
			} else {
				return false;
			}
		}
		return name.length() == 0 || !segmentStart;
	}

	@Override
	public Object handleThrowable(XLContextAttachment attach, Throwable ex) throws Exception {
		XLHttpResponse response = attach.getResponse();
		XLHttpResponse.ContentType type = response.getInnerContentType();
		if(!type.equals(XLHttpResponse.ContentType.json)){
			return null;
		}
		// An RtnError supplies its own JSON and leaves the status untouched.
		if (ex instanceof RtnError) {
			return ((RtnError)ex).getJson();
		}
		else if(ex instanceof IllegalParameterError){
			// Parameter errors map to PARAM_ILLEGAL without changing the HTTP status.
			return JsonObjectUtil.getRtnAndDataJsonObject(RtnConstants.PARAM_ILLEGAL, JsonObjectUtil.buildMap("msg", ex.getMessage()));
		}else if(ex instanceof AbstractHttpServerError){
			HttpResponseStatus status = ((AbstractHttpServerError)ex).getStatus();
			// Other server errors keep their own HTTP status but report INTERNAL_SERVER_ERROR as
			// the return code.
			response.setStatus(status);
			return JsonObjectUtil.getRtnAndDataJsonObject(RtnConstants.INTERNAL_SERVER_ERROR, JsonObjectUtil.buildMap("msg", ex.getMessage()));
		}
		// Anything else is logged with its stack trace and reported as 500, with the class name
		// and message in msg.
		response.setStatus(HttpResponseStatus.INTERNAL_SERVER_ERROR);
		String exInfo = new StringBuilder(ex.getClass().getName()).append(":").append(ex.getMessage()).toString();
		log.error("serverError     :{}",attach,ex);
		return JsonObjectUtil.getRtnAndDataJsonObject(RtnConstants.INTERNAL_SERVER_ERROR, JsonObjectUtil.buildMap("msg", exInfo));
	}


}
