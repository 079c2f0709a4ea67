/*
 * Hashes the UTF-8 bytes of the text with MD5 and hex-encodes the 16-byte digest; null input gives
 * an empty string.
 */
package com.sylarix.module.util;

import java.security.MessageDigest;

/**
 * 登录密码加密：MD5，32 位小写十六进制。
 */
public class EncryptUtil {

    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking stops negative bytes from sign-extending, and %02x pads, so 0x0a becomes
                // "0a" and the result has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
