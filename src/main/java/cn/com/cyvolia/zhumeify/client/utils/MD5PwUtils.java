/*
 * Hashes a password's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package cn.com.cyvolia.zhumeify.client.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码 MD5 摘要（32 位小写十六进制），明文密码不上传
 */
public class MD5PwUtils {

    public static String getMD5Pw(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255, so -1 prints as "ff"; %02x pads
                // single digits, so 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
