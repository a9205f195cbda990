/*
 * RSA with PKCS#1 padding for short strings, producing and consuming Base64 text. encrypt loads an
 * X.509 public key from a PEM file in the app's assets. decrypt loads a PKCS#8 private key from a
 * PEM file in the app's files directory. Each call reloads its key file; nothing is cached between
 * calls.
 */
package com.iflytek.mobileXCorebusiness.base.utils.security;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    private static String ALGORITHM = "RSA/ECB/PKCS1Padding";

    private static String KEY_ALGORITHM = "RSA";

    private static int KEYSIZE = 512;

    private static String PUBLIC_KEY_FILE = "rsa_public_key.pem";

    private static String PRIVATE_KEY_FILE = "pkcs8_private_key.pem";

    /**
     * Regex for PEM armor lines; \w+ matches both BEGIN and END, so a single replaceAll removes
     * the header and the footer.
     */
    private static String PUBLIC_KEY_CERT = "-----\\w+ PUBLIC KEY-----";

    private static String PRIVATE_KEY_CERT = "-----\\w+ PRIVATE KEY-----";

    public static String encrypt(String source, Context context) throws Exception {
        PublicKey publicKey = readPublicKey(context);

        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // Uses the platform default charset, as decrypt does when rebuilding the string. With
        // PKCS#1 padding, input may be at most modulus length minus 11 bytes, for example 64 - 11
        // = 53 bytes for a 512-bit key.
        byte[] sourceBytes = source.getBytes();// bytes
        byte[] encryptedBytes = cipher.doFinal(sourceBytes);// 加密

        return Base64.encode(encryptedBytes);
    }

    private static PublicKey readPublicKey(Context context) throws InvalidKeySpecException, NoSuchAlgorithmException,
            IOException {
        InputStream is = context.getAssets().open(PUBLIC_KEY_FILE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int value = -1;
        // Copies the stream one byte at a time into memory until end of stream (-1).
        while ((value = is.read()) != -1) {
            baos.write(value);
        }
        is.close();
        baos.close();

        // After the armor lines and newlines are removed, only the Base64 body remains; it decodes
        // to the DER bytes expected by X509EncodedKeySpec.
        byte[] decodedKeyData = Base64.decode(baos.toString().replaceAll(PUBLIC_KEY_CERT, "").replace("\n", "")
                .getBytes());
        final KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

        return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKeyData));
    }

    private static PrivateKey readPrivateKey(Context context) throws IOException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        // The private key is kept in the app's private files, not packaged with the app's assets.
        InputStream is = new FileInputStream(new File(context.getFilesDir(), PRIVATE_KEY_FILE));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int value = -1;
        while ((value = is.read()) != -1) {
            baos.write(value);
        }
        is.close();
        baos.close();

        byte[] decodedKeyData = Base64.decode(baos.toString().replaceAll(PRIVATE_KEY_CERT, "").replace("\n", "")
                .getBytes());
        final KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decodedKeyData));
    }

    public static String decrypt(String cryptograph, Context context) throws Exception {

        PrivateKey prk = readPrivateKey(context);

        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, prk);

        // Expects the Base64 text that encrypt returns.
        byte[] cipherBytes = Base64.decode(cryptograph.getBytes());

        byte[] plainBytes = cipher.doFinal(cipherBytes);

        // Decodes with the default charset, matching the getBytes call in encrypt.
        return new String(plainBytes);
    }
}
