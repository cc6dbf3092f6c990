/*
 * Supplies a Logback property holding the running JVM's name as reported by its runtime MXBean.
 */
package com.cyvolio.logback.property;

import ch.qos.logback.core.PropertyDefinerBase;

import java.lang.management.ManagementFactory;

public class RuntimeAppName extends PropertyDefinerBase {

	@Override
	public String getPropertyValue() {
		return ManagementFactory.getRuntimeMXBean().getName();
	}

}
