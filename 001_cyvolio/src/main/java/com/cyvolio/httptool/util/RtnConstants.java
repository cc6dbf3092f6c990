package com.cyvolio.httptool.util;

public interface RtnConstants {
	
	public static final String rtn = "rtn";
	public static final String data = "data";
	public static final int OK = 0;
	public static final int PARAM_ILLEGAL = 9;
	public static final int VCODE_INVALID = 10;
	public static final int SESSIONID_INVALID = 11;
	public static final int PARAM_INVALID = 13;
	public static final int INTERNAL_SERVER_ERROR = 500;
	
}
