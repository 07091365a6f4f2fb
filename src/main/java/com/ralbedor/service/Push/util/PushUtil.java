/*
 * Conversions for the push protocol: SHA-1 digests as hex, hex text to bytes and back, and 4-byte
 * big-endian ints; plus a check whether a given service class is running.
 */
package com.ralbedor.service.Push.util;

import android.app.ActivityManager;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 推送协议用的转换：SHA1、十六进制、4字节整数（网络字节序，高位在前）
 */
public class PushUtil {

    /**
     * UTF-8 文本的 SHA1 摘要，十六进制
     */
    public static String computeHashSHA1(String text) throws NoSuchAlgorithmException {
        return bytesToHexString(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a negative byte into 0 to 255, so each byte yields exactly two
            // lowercase digits, e.g. -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] bytesOfHexString(String hex) {
        // Two hex digits per byte; an odd trailing digit is dropped, so "0a1" gives {10}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] intToBytes(int value) {
        // High byte first: 258 gives {0, 0, 1, 2}.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(byte[] b, int offset) {
        // Inverse of intToBytes starting at offset; masking stops sign extension, so {0, 0, 1, 2}
        // gives 258 and {-1, -1, -1, -1} gives -1.
        return (b[offset] & 0xff) << 24 | (b[offset + 1] & 0xff) << 16 | (b[offset + 2] & 0xff) << 8 | (b[offset + 3] & 0xff);
    }

    /**
     * 推送服务是否在运行
     */
    public static boolean isPushServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name of each running service.
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
