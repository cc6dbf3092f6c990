/*
 * visitAndCheck counts each IP in a shared concurrent map. initSweeper schedules a task that
 * clears the whole map every period, so all counts reset together; without the sweeper they never
 * reset.
 */
package com.cyvolio.netty.httpserver.util;

import com.cyvolio.netty.httpserver.exception.ForbiddenError;
import com.cyvolio.util.StringTools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Refuses an IP past "&lt;max visits&gt;,&lt;seconds&gt;" visits between two sweeps.
 */
public class AntiDos {
    private final int maxVisits;
    private final int seconds;
    private final Map<String, AtomicInteger> visits = new ConcurrentHashMap<String, AtomicInteger>();

    /**
     * "2,1" gives maxVisits 2 and a 1-second period; a missing item or a non-number throws.
     */
    public AntiDos(String config) {
        String[] items = StringTools.splitAndTrimAsArray(config, ",");
        maxVisits = Integer.parseInt(items[0]);
        seconds = Integer.parseInt(items[1]);
    }

    public AntiDos initSweeper(int delaySeconds, ScheduledExecutorService executor) {
        executor.scheduleAtFixedRate(visits::clear, delaySeconds, seconds, TimeUnit.SECONDS);
        return this;
    }

    public void visitAndCheck(String ip) {
        // With maxVisits 2, counts 1 and 2 pass and 3 throws; refused visits still count.
        if (visits.computeIfAbsent(ip, k -> new AtomicInteger()).incrementAndGet() > maxVisits) {
            throw new ForbiddenError("too many visits from " + ip);
        }
    }
}
