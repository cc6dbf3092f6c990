/*
 * Declares an error tied to the INTERNAL_SERVER_ERROR return code, with one shared instance.
 */
package com.cyvolio.httptool.util;

@RtnConfig(RtnConstants.INTERNAL_SERVER_ERROR)
public class InternalServerError extends SimpleRtnError {

	private static final long serialVersionUID = 1L;

	public static final InternalServerError INSTANCE = new InternalServerError();
	
}
