/*
 * Checks the app's login crypto against a second implementation built only on JCE, the way the
 * server computes it. For the AES payload, a 16-byte key is taken from a SHA-256 digest, and each
 * message carries its IV in its first 16 bytes. Messages are encrypted on one side and decrypted
 * on the other, in both directions. Signatures are checked against an HMAC-SHA256 over fields
 * joined by "|". The sign-in helper's data encoding, timestamp, signing order, phone check and
 * masking are checked as well.
 */
package com.mimenix.cliptv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import vn.com.mimenix.cliptvsdk.util.SDKUtils;

/**
 * The login protocol's crypto, checked against the documented scheme as the server side computes
 * it with plain JCE: the AES payload (AES128.KEY), the validate signature (ValidateUtil) and the
 * sign-in helper's data and sign fields (SDKUtils.SIGN_SECRET).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCryptoTest {

    /**
     * AES-128 needs a 16-byte key, so only the first half of the 32-byte SHA-256 digest of
     * AES128.KEY is kept.
     */
    private static byte[] serverKey() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(AES128.KEY.getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 16);
    }

    /**
     * Expects Base64 of IV followed by ciphertext: bytes 0 to 15 become the IV and the rest is the
     * CBC body.
     */
    private static String serverDecrypt(String text) throws Exception {
        byte[] in = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(serverKey(), "AES"),
                new IvParameterSpec(Arrays.copyOf(in, 16)));
        // Decrypts from offset 16 so the IV bytes are never fed to the cipher as data.
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    /**
     * Builds the same layout as serverDecrypt reads, with a fixed IV; one 1-byte plaintext pads to
     * 16 bytes, giving 32 bytes and 44 Base64 characters.
     */
    private static String serverEncrypt(String plain) throws Exception {
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(serverKey(), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * Returns the lowercase hex of the 32-byte MAC, 64 characters in all.
     */
    private static String hmacHex(String key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
            // The & 0xff turns a negative byte into 0 to 255, so each byte prints as exactly two
            // hex digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void loginPayloadRoundTripsWithTheServersKey() throws Exception {
        String login = "{\"phone\":\"0912345678\",\"platform\":\"box\",\"name\":\"Nguyễn Văn A\"}";
        String sent = new AES128().encrypt(login);
        assertEquals(login, serverDecrypt(sent));
        // A fresh IV for every message, so equal payloads look different on the wire.
        assertNotEquals(sent, new AES128().encrypt(login));
        // Only standard Base64 characters are allowed, so the payload can go into a request as is.
        assertTrue(sent.matches("[A-Za-z0-9+/=]+"));

        String account = "{\"id\":7,\"phone\":\"0912345678\",\"first_trial\":1}";
        assertEquals(account, new AES128().decrypt(serverEncrypt(account)));
    }

    @Test
    public void badCipherTextDecryptsToNull() throws Exception {
        AES128 aes = new AES128();
        assertNull(aes.decrypt(null));
        assertNull(aes.decrypt("bm90IGVuY3J5cHRlZA=="));
        // The first 10 Base64 characters hold at most 7 bytes, fewer than the IV alone, so decrypt
        // must give null rather than throw.
        String other = serverEncrypt("x").substring(0, 10);
        assertNull(aes.decrypt(other));
        assertNull(aes.encrypt(null));
    }

    @Test
    public void validateSignatureIsAnHmacOverTheDeviceFields() throws Exception {
        String sign = ValidateUtil.generateSignKey("YOUR_SIGN_SECRET_KEY", "abc123", "android", "box", "1.0", "k9");
        // The five device fields are joined in argument order with "|" before the HMAC is taken.
        assertEquals(hmacHex("YOUR_SIGN_SECRET_KEY", "abc123|android|box|1.0|k9"), sign);
        assertEquals(64, sign.length());
        assertNotEquals(sign, ValidateUtil.generateSignKey("YOUR_SIGN_SECRET_KEY", "abc123", "android", "box", "1.0", "k8"));
        // Null fields count as empty strings, which leaves the separators in place:
        // "|android|smart_tv|1.0|".
        assertEquals(hmacHex("YOUR_APP_KEY", "|android|smart_tv|1.0|"),
                ValidateUtil.generateSignKey("YOUR_APP_KEY", null, "android", "smart_tv", "1.0", null));
    }

    @Test
    public void signInHelperDataAndSignFields() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        String plain = "0912345678|1234";
        // With true the data is Base64 of the UTF-8 text; with false it is returned unchanged.
        String data = SDKUtils.getData(ctx, plain, true);
        assertEquals(plain, new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        assertEquals(plain, SDKUtils.getData(ctx, plain, false));

        String time = SDKUtils.getCurrentTime();
        // getCurrentTime is in seconds, and may be up to 5 seconds off the clock read here.
        assertTrue(Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) < 5);
        // getSign puts the time last after a "|", while getSignCurrentimeBefore puts it first;
        // both use SIGN_SECRET as the HMAC key.
        assertEquals(hmacHex(SDKUtils.SIGN_SECRET, plain + "|salt|" + time),
                SDKUtils.getSign(ctx, plain + "|salt", time));
        assertEquals(hmacHex(SDKUtils.SIGN_SECRET, time + "|" + plain),
                SDKUtils.getSignCurrentimeBefore(ctx, plain, time));

        // No saved account: the refresh request signs an empty name.
        assertEquals("", SDKUtils.getDataDefault(ctx, false));

        // Both the 0 and the 84 forms are accepted, with or without "+"; too few digits or an
        // inner space are rejected.
        assertTrue(SDKUtils.isPhone("0912345678"));
        assertTrue(SDKUtils.isPhone("84912345678"));
        assertTrue(SDKUtils.isPhone("+84912345678"));
        assertTrue(!SDKUtils.isPhone("091234"));
        assertTrue(!SDKUtils.isPhone("09123 45678"));
        // With 2, only the last two digits are kept: ten characters become eight stars plus "78".
        assertEquals("********78", SDKUtils.showPhoneNumber("0912345678", 2));
    }
}
