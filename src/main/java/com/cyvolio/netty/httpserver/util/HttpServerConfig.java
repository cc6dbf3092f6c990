/*
 * One shared single-thread scheduler for background tasks; its daemon thread does not keep the JVM
 * from exiting.
 */
package com.cyvolio.netty.httpserver.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared server settings and executors.
 */
public class HttpServerConfig {
    public static final ScheduledExecutorService daemonTaskExecutor = Executors.newScheduledThreadPool(1, r -> {
        Thread thread = new Thread(r, "daemonTask");
        thread.setDaemon(true);
        return thread;
    });
}
