/*
 * open starts the real server on the first call, after finding a free port and passing it as the
 * httpPort property. Later calls only open a connection, with a Cookie header when one is given,
 * and read folds the status into the text.
 */
package com.cyvolio;

import com.cyvolio.netty.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the server once for the tests, on a free port, and calls it.
 */
public class TestServer {
    private static int port;

    /**
     * synchronized so that concurrent first calls start only one server; port 0 means not started
     * yet.
     */
    public static synchronized HttpURLConnection open(String path, String cookie) throws Exception {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            System.setProperty("httpPort", String.valueOf(port));
            HttpServer.main(new String[0]);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        return conn;
    }

    /** The status, a newline, and the body. */
    public static String read(HttpURLConnection conn) throws Exception {
        int status = conn.getResponseCode();
        // From status 400 up, HttpURLConnection gives the body only through the error stream, and
        // getInputStream would throw.
        byte[] body = (status < 400 ? conn.getInputStream() : conn.getErrorStream()).readAllBytes();
        return status + "\n" + new String(body, StandardCharsets.UTF_8);
    }

    public static String get(String path, String cookie) throws Exception {
        return read(open(path, cookie));
    }
}
