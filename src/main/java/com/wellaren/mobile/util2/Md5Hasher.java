/*
 * Produces lowercase hexadecimal MD5 digests of strings or byte arrays, each returning 32
 * characters, or null if hashing throws.
 */
package com.wellaren.mobile.util2;

import java.security.MessageDigest;

/**
 * This is a helper class which handles the MD5 Hash for Strings and byte[];
 * strings have "$" removed before hashing.
 */
public final class Md5Hasher {

    public static String md5(final String s) {
        String hash = null;
        try {
            String newString = s.replace("$", "");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // ISO-8859-1 encodes each character as exactly one byte, so the string's length equals
            // the byte count passed as the update length.
            digest.update(newString.getBytes("iso-8859-1"), 0, newString
                    .length());
            hash = toHexString(digest.digest());
        } catch (Exception e) { }

        return hash;
    }

    public static String md5(final byte[] b) {
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(b, 0, b.length);
            hash = toHexString(digest.digest());
        } catch (Exception e) {
        }
        return hash;
    }

    /**
     * Each byte yields two hex characters, high nibble first; for example, byte 0xA5 gives nibble
     * 10, written as 'a', then nibble 5, written as '5', producing "a5".
     */
    private static String toHexString(final byte[] b) {
        StringBuffer s = new StringBuffer();
        int c;
        for (int i = 0; i < b.length; i++) {
            // high nibble first, then low nibble
            c = (b[i] >>> 4) & 0x0F;
            for (int k = 0; k < 2; k++) {
                if (c >= 0 && c <= 0x09) {
                    c += '0';
                } else {
                    c = (c - 0x0A) + 'a';
                }
                s.append((char) c);
                c = b[i] & 0x0F;
            }
        }
        return s.toString();
    }
}
