/*
 * Finds an IPv4 address of this host that is not loopback.
 */
package com.cyvolio.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network helpers.
 */
public class HttpUtil {

    /**
     * Gives the first match in the order interfaces and addresses are listed; IPv6 addresses are
     * passed over.
     */
    public static String getLocalSampleIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        // Reached when listing fails with SocketException or nothing matches.
        return "127.0.0.1";
    }
}
