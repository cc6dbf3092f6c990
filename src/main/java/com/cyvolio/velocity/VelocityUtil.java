/*
 * Renders an Apache Velocity template against a context, writing the output either to a file in a
 * chosen charset or to a returned string, and builds that context from alternating key and value
 * arguments.
 */
package com.cyvolio.velocity;

import com.cyvolio.util.MapUtil;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

public class VelocityUtil {
	
	/**
	 * 合并并输出至文件
	 * @param context
	 * @param template
	 * @param distFilePath
	 * @param charsetName
	 * @throws Exception
	 */
	public static void mergeToFile(VelocityContext context, Template template, String distFilePath, String charsetName) throws Exception {
		// An unknown charset name throws here, before the target file is opened or truncated.
		Charset charset = Charset.forName(charsetName);
		OutputStreamWriter outputWriter = new OutputStreamWriter(new FileOutputStream(distFilePath), charset);
		try {
			template.merge(context, outputWriter);
		} finally {
			// Closing flushes the encoder's buffered characters to the file, and runs even when
			// merge fails, which can leave partial output.
			outputWriter.close();
		}
	}
	
	/**
	 * 合并并输出至字符串
	 * @param context
	 * @param template
	 * @return
	 * @throws Exception
	 */
	public static String mergeToString(VelocityContext context, Template template) throws Exception {
		StringWriter outputWriter = new StringWriter();
		try {
			template.merge(context, outputWriter);
		} finally {
			outputWriter.close();
		}
		// StringWriter keeps its buffer after close, so the merged text is still readable.
		return outputWriter.toString(); 
	}
	
	
	/**
	 * 构造VelocityContext，K-VALUE
	 * @param keyvalue
	 * @return
	 */
	public static VelocityContext buildContext(Object...  keyvalue) {
		MapUtil.checkKeyValueLength(keyvalue);
		VelocityContext ctx = new VelocityContext();
		// The index steps by two, so ("name", "Tom", "age", 3) puts name→Tom and age→3, with each
		// key taken through toString.
		for (int i = 0; i < keyvalue.length; i++, i++) {
			ctx.put(keyvalue[i].toString(), keyvalue[i + 1]);
		}
		return ctx;
	}
	
}
