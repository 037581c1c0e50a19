/*
 * Turns a name into a hex string by MD5-hashing its UTF-8 bytes.
 */
package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * File-name-safe hash of an image name (MD5 hex).
 */
public class UrlHasher {

    public static String hash(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
            // %032x keeps the leading zeros that BigInteger drops, so the result is always 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Fallback: the decimal String.hashCode, which may be negative.
            return String.valueOf(name.hashCode());
        }
    }
}
