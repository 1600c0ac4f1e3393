/*
 * Wraps one private SharedPreferences file, storing each value as Base64 of a random IV followed
 * by the AES-CBC ciphertext. Both encrypt and decrypt use a key derived once from the secret. With
 * encryptKeys, every key passes through the same hash in both put and getString, so lookups still
 * match. Any failure while encrypting throws, and any failure while decrypting yields null.
 */
package net.garrania.sshfinder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences file whose values are stored AES-encrypted with a key made from the secret;
 * with encryptKeys the keys are stored as their SHA-256 hash. getString gives null for a missing
 * value or one that doesn't decrypt with this secret.
 */
public class SecurePreferences {
    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final boolean encryptKeys;

    public SecurePreferences(Context context, String preferenceName, String secret, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // SHA-256 yields 32 bytes, so the key is AES-256, and the same secret always gives the
        // same key across instances.
        this.key = new SecretKeySpec(sha256(secret), "AES");
        this.encryptKeys = encryptKeys;
    }

    public void put(String key, String value) {
        // Passing a null value throws IllegalStateException, because getBytes fails inside
        // encrypt's catch-all; apply writes to disk in the background.
        preferences.edit().putString(toKey(key), encrypt(value)).apply();
    }

    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        return stored == null ? null : decrypt(stored);
    }

    private String toKey(String key) {
        // The hash is 32 bytes, which gives 44 URL-safe characters. Stored keys can be matched but
        // never turned back into the names given.
        return encryptKeys ? Base64.encodeToString(sha256(key), Base64.NO_WRAP | Base64.URL_SAFE) : key;
    }

    private String encrypt(String value) {
        try {
            // A fresh IV on every call means storing the same value twice gives different stored
            // text.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is the IV then the ciphertext. For example, "abc" pads to 16 bytes of
            // ciphertext, giving 32 bytes in all and 44 Base64 characters.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot encrypt preference", e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are read back as the IV. Input that is too short, a different
            // secret or damaged text raises an exception, which the catch turns into null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
