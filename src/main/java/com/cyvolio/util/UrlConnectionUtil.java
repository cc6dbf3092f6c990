/*
 * Opens an HttpURLConnection for reading, with a user agent, a close-connection header and
 * ten-second timeouts. It then uses reflection on JDK-internal fields to tune the connected
 * socket. The headers and timeouts must be set before getInputStream connects.
 */
package com.cyvolio.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;

import sun.net.NetworkClient;

public class UrlConnectionUtil {
	/**
	 * 10 * 1000 ms is ten seconds, used for both the connect and read timeouts.
	 */
	private final static int SOCKET_SO_TIMEOUT = 10 * 1000;
	public final static String DEFAULT_USER_AGENT = "xlkk_server";

	/**
	 * 
	 * @param conn
	 *            直接调用connect 并返回inputStream
	 */
	public static InputStream openInputStream(HttpURLConnection conn) throws IOException {
		return openInputStream(conn, DEFAULT_USER_AGENT);
	}

	/**
	 * 
	 * @param conn
	 *            直接调用connect 并返回inputStream
	 */
	public static InputStream openInputStream(HttpURLConnection conn, String userAgent) throws IOException {
		// A null connection yields null rather than an exception.
		if (conn == null) {
			return null;
		}
		conn.setRequestProperty("User-Agent", userAgent);
		conn.setRequestProperty("Connection", "close");
		conn.setReadTimeout(SOCKET_SO_TIMEOUT);
		conn.setConnectTimeout(SOCKET_SO_TIMEOUT);
		// This call connects and sends the request. The settings above must come before it, and
		// the socket read below exists only after it.
		InputStream is = conn.getInputStream();
		try {// 通过反射取得底层 socket 并设置其选项
			Class<?> clazz = sun.net.www.protocol.http.HttpURLConnection.class;
			Field httpField = clazz.getDeclaredField("http");
			httpField.setAccessible(true);
			NetworkClient client = (NetworkClient) httpField.get(conn);
			clazz = NetworkClient.class;
			Field serverSocketField = clazz.getDeclaredField("serverSocket");
			serverSocketField.setAccessible(true);
			Socket socket = (Socket) serverSocketField.get(client);
			// Linger on with a zero timeout makes close reset the connection at once instead of
			// waiting for unsent data.
			socket.setSoLinger(true, 0);
			socket.setReuseAddress(true);
			socket.setKeepAlive(false);
			socket.setTcpNoDelay(true);
		} catch (Throwable e) {
		}
		return is;
	}
}
