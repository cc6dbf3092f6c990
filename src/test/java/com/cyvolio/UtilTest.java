/*
 * Calls helpers directly: Pager slicing, Velocity merging to string and file, UrlConnectionUtil
 * against a local JDK HTTP server, and CommandSsh running shell commands.
 */
package com.cyvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvolio.command.CommandSsh;
import com.cyvolio.httptool.util.Pager;
import com.cyvolio.util.UrlConnectionUtil;
import com.cyvolio.velocity.VelocityUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UtilTest {

    @Test
    public void pagerPagesCollectionsAndArrays() {
        Pager pager = new Pager(3);
        Collection<Integer> deque = new ArrayDeque<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6));
        // With pages of 3 over 0..6, descending page 1 is the last three (6, 5, 4) and descending
        // page 3 is the leftover 0.
        assertEquals(Arrays.asList(6, 5, 4), pager.getPageDesc(1, deque));
        assertEquals(Arrays.asList(0), pager.getPageDesc(3, deque));
        // Ascending page 2 holds items 3 to 5.
        assertEquals(Arrays.asList(3, 4, 5), pager.getPage(2, deque));
        // Arrays page the same way: five items descending give 4, 3, 2, then 1, 0.
        assertEquals(Arrays.asList(1, 0), pager.getPageDesc(2, new Integer[] { 0, 1, 2, 3, 4 }));
        // Page 4 is past the end and empty, and 7 items in pages of 3 round up to 3 pages.
        assertTrue(pager.getPage(4, deque).isEmpty());
        assertEquals(3, pager.getTotalPage(deque));
    }

    @Test
    public void velocityMergesToStringAndFile() throws Exception {
        VelocityEngine engine = new VelocityEngine();
        // The path is relative and resolved from the working directory, so the test expects to run
        // from the project root.
        engine.setProperty(RuntimeConstants.FILE_RESOURCE_LOADER_PATH, "src/test/resources");
        engine.init();
        Template template = engine.getTemplate("hello.vm", "UTF-8");
        // buildContext takes alternating keys and values, which the template renders as "Hello,
        // <name>: <count>" plus a newline.
        assertEquals("Hello, alice: 3\n", VelocityUtil.mergeToString(VelocityUtil.buildContext("name", "alice", "count", 3), template));
        File file = File.createTempFile("hello", ".txt");
        file.deleteOnExit();
        VelocityUtil.mergeToFile(VelocityUtil.buildContext("name", "bob", "count", 1), template, file.getPath(), "UTF-8");
        assertEquals("Hello, bob: 1\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        try {
            // A lone key is an odd count and must throw IllegalArgumentException.
            VelocityUtil.buildContext("name");
            throw new AssertionError("odd count passed");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void urlConnectionSendsTheUserAgent() throws Exception {
        // Port 0 picks a free port. The handler echoes the request's User-Agent as the body, so
        // the answer is exactly what UrlConnectionUtil sent.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestHeaders().getFirst("User-Agent").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            assertEquals("xlkk_server", new String(UrlConnectionUtil.openInputStream((HttpURLConnection) url.openConnection()).readAllBytes(), StandardCharsets.UTF_8));
            // A null connection gives null, not an exception.
            assertEquals(null, UrlConnectionUtil.openInputStream(null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void commandSshRunsAndRefusesAPasswordPrompt() throws Exception {
        assertEquals("hello\n", new CommandSsh("echo hello").execute());
        // With true, "echo a  b" comes back as "a b", without its double space.
        assertEquals("a b\n", new CommandSsh("echo a  b", true).execute());
        try {
            // The shell prints a line ending in 's password:, and execute throws a
            // RuntimeException with that line as its message instead of returning output.
            new CommandSsh(new String[] { "/bin/sh", "-c", "echo user@host\\'s password:; echo next" }).execute();
            throw new AssertionError("password prompt passed");
        } catch (RuntimeException expected) {
            assertEquals("user@host's password:", expected.getMessage());
        }
    }
}
