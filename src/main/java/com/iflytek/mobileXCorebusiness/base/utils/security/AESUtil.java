/*
 * Key creation, encryption and decryption share one SecureRandom and getCipher. encrypt draws a
 * fresh IV per call and prepends it, so the same plaintext encrypts differently each time; decrypt
 * reads that IV back from the first 16 bytes. E.g. "hello" pads to one 16-byte block, giving 32
 * bytes and 44 Base64 characters.
 */
package com.iflytek.mobileXCorebusiness.base.utils.security;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC: a key is 16 random bytes in Base64; a cipher text is the random IV followed by the
 * encrypted UTF-8 bytes, in Base64. encrypt and decrypt give null on failure.
 */
public class AESUtil {

    private static final String TAG = "AESUtil";

    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

    private static final String KEY_ALGORITHM = "AES";

    /**
     * Serves as both the key length and the IV length; the IV must equal the 16-byte AES block.
     */
    private static final int KEY_BYTES = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getKey() {
        byte[] key = new byte[KEY_BYTES];
        RANDOM.nextBytes(key);
        return Base64.encode(key);
    }

    public static String encrypt(String data, String key) {
        try {
            byte[] iv = new byte[KEY_BYTES];
            RANDOM.nextBytes(iv);
            byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv))
                    .doFinal(data.getBytes("utf-8"));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encode(out);
        } catch (Exception e) {
            Logging.e(TAG, "encrypt", e);
            return null;
        }
    }

    public static String decrypt(String data, String key) {
        try {
            // Input shorter than 16 bytes throws, and a wrong key typically fails the padding
            // check; both yield null.
            byte[] in = Base64.decode(data.getBytes());
            byte[] plain = getCipher(Cipher.DECRYPT_MODE, key,
                    new IvParameterSpec(in, 0, KEY_BYTES)).doFinal(in, KEY_BYTES,
                    in.length - KEY_BYTES);
            return new String(plain, "utf-8");
        } catch (Exception e) {
            Logging.e(TAG, "decrypt", e);
            return null;
        }
    }

    private static Cipher getCipher(int mode, String key, IvParameterSpec iv) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // The decoded key must be 16, 24 or 32 bytes or init throws, which encrypt and decrypt
        // turn into null.
        cipher.init(mode, new SecretKeySpec(Base64.decode(key.getBytes()), KEY_ALGORITHM), iv);
        return cipher;
    }
}
