/*
 * encrypt derives a key from the password and a fresh random salt, seals the bytes with a fresh
 * IV, and packs salt, IV and cipher text into one buffer. decrypt splits that layout in the same
 * fixed order and derives the key again from the stored salt. Both go through key() with the same
 * iteration count and key length, so changing either constant makes earlier backups unreadable.
 */
package com.calroren.ontherise.utils;

import android.util.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based encryption of the key backup: a PBKDF2 key and AES-GCM, written as one Base64
 * line of salt, IV and cipher text.
 */
public class Crypto {
    /**
     * The salt and IV lengths set the fixed offsets that decrypt reads, so they must match what
     * encrypt wrote.
     */
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int ITERATIONS = 100000;

    public static String encrypt(byte[] plain, char[] password) {
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(salt);
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
            byte[] cipherText = cipher.doFinal(plain);
            // Example: 32 plain bytes become 48 cipher bytes, because GCM appends a 16-byte tag.
            // The buffer is then 16 + 12 + 48 = 76 bytes, which encodes as 104 Base64 characters
            // without line breaks.
            byte[] out = ByteBuffer.allocate(salt.length + iv.length + cipherText.length).put(salt).put(iv).put(cipherText).array();
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a failed key setup is rethrown as an unchecked error.
            throw new IllegalStateException("Encryption unavailable", e);
        }
    }

    /**
     * @throws IOException when the text is not such a backup or the password is wrong
     */
    public static String decrypt(String cipherText, char[] password) throws IOException {
        try {
            // DEFAULT decoding also accepts line breaks. Bad Base64 throws
            // IllegalArgumentException, and input shorter than 28 bytes throws
            // BufferUnderflowException; both are reported as IOException below.
            ByteBuffer in = ByteBuffer.wrap(Base64.decode(cipherText, Base64.DEFAULT));
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            in.get(salt).get(iv);
            byte[] encrypted = new byte[in.remaining()];
            in.get(encrypted);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
            // A wrong password or altered data fails the GCM tag check in doFinal. The result is
            // read as UTF-8, so text round-trips only when it was encrypted as UTF-8 bytes.
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | java.nio.BufferUnderflowException e) {
            throw new IOException("Unable to decrypt", e);
        }
    }

    private static SecretKeySpec key(char[] password, byte[] salt) throws GeneralSecurityException {
        // 100000 iterations of HMAC-SHA1 yield 256 bits, which makes an AES-256 key.
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
