package com.cyvolio.util.codec;

/**
 * Digests, handed on to commons-codec.
 */
public class DigestUtils {

    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
