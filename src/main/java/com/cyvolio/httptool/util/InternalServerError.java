package com.cyvolio.httptool.util;

@RtnConfig(500)
public class InternalServerError extends SimpleRtnError {

	private static final long serialVersionUID = 1L;

	public static final InternalServerError INSTANCE = new InternalServerError();
	
}
