package com.cyvolio.httptool.util;

import java.util.Map;

public class SimpleRtnError extends RtnError {

	private static final long serialVersionUID = 1L;
	public static Map<Class<?>,Integer> ERROR_RTN_MAP;
	@Override
	public int getRtn() {
		Integer rtn = ERROR_RTN_MAP==null?null:ERROR_RTN_MAP.get(this.getClass());
		if(rtn==null){
			RtnConfig rc = getClass().getAnnotation(RtnConfig.class);
			return rc!=null?rc.value():-1;
		}
		return rtn;
	}

	public static void setErrorRtnMap(Map<Class<?>, Integer> errorRtnMap) {
		ERROR_RTN_MAP = errorRtnMap;
	}

}
