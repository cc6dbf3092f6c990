/*
 * Supplies a Logback property whose value is whatever HttpUtil.getLocalSampleIP returns.
 */
package com.cyvolio.logback.property;

import ch.qos.logback.core.PropertyDefinerBase;

import com.cyvolio.util.HttpUtil;

public class LocalSampleIp extends PropertyDefinerBase {

	@Override
	public String getPropertyValue() {
		return HttpUtil.getLocalSampleIP();
	}

}
