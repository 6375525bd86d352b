package com.mimenix.cliptv.util;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signature for the device validation request (auth/validate).
 */
public class ValidateUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Signs the device fields with the caller's secret: lowercase hex of
     * HMAC-SHA256(key = secret, message = deviceId|os|platform|version|randomKey), all UTF-8.
     * A null field counts as "". Example message: "abc123|android|box|1.0|k9".
     */
    public static String generateSignKey(String secret, String deviceId, String os, String platform, String version, String randomKey) {
        String message = nonNull(deviceId) + "|" + nonNull(os) + "|" + nonNull(platform) + "|"
                + nonNull(version) + "|" + nonNull(randomKey);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(nonNull(secret).getBytes(UTF_8), "HmacSHA256"));
            return toHex(mac.doFinal(message.getBytes(UTF_8)));
        } catch (Exception e) {
            // HmacSHA256 is always present; an empty secret is the only way to get here.
            throw new IllegalStateException("Cannot sign: " + e.getMessage(), e);
        }
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
