package com.mimenix.cliptv.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login payload sent to smart_tv/account/auth_for_box and trial_subscribe, and
 * decrypts the account the server returns.
 * <p>
 * Scheme (the server must use the same):
 * <ul>
 * <li>key: the first 16 bytes of SHA-256(UTF-8 bytes of {@link #KEY}), so AES-128;</li>
 * <li>cipher: AES/CBC/PKCS5Padding with a random 16-byte IV for every message;</li>
 * <li>text: Base64 (standard alphabet, no line breaks) of IV followed by the ciphertext;</li>
 * <li>plain text is UTF-8.</li>
 * </ul>
 */
public class AES128 {
    /**
     * The shared key. A placeholder, as the sources give for every key; the server replacement
     * reads this same constant.
     */
    public static final String KEY = "YOUR_AES_KEY_HERE";

    private static final String TAG = "AES128";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SecretKeySpec keySpec;
    private final SecureRandom random = new SecureRandom();

    public AES128() {
        keySpec = new SecretKeySpec(deriveKey(KEY), "AES");
    }

    /**
     * @return Base64 of IV + ciphertext, or null if plain is null or encryption fails
     */
    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt failed: " + e);
            return null;
        }
    }

    /**
     * @return the plain text, or null if the text is null, not Base64, too short or does not
     * decrypt with the key
     */
    public String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.DEFAULT);
            if (in.length <= IV_LENGTH) {
                return null;
            }
            byte[] iv = Arrays.copyOfRange(in, 0, IV_LENGTH);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decrypt failed: " + e);
            return null;
        }
    }

    private static byte[] deriveKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (Exception e) {
            // SHA-256 is part of every Java and Android runtime.
            throw new IllegalStateException(e);
        }
    }
}
