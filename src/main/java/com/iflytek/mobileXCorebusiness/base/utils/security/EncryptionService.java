/*
 * Hybrid encryption: data is encrypted with a fresh AES key from AESUtil, and that key is
 * RSA-encrypted with the public key from assets. Both results go into an EncryptionVO. decrypt
 * reverses this using the private key from app files, returning null if the RSA step fails.
 */
package com.iflytek.mobileXCorebusiness.base.utils.security;

import android.content.Context;

public class EncryptionService {

    public static EncryptionVO encrypt(String data, Context context) {
        String aesKey = AESUtil.getKey();
        data = AESUtil.encrypt(data, aesKey);

        String encryptKey = null;
        try {
            encryptKey = RSAUtil.encrypt(aesKey, context);
        } catch (Exception e) {
            e.printStackTrace();
            // An RSA failure discards the already-encrypted data and yields null instead of a
            // partial result.
            return null;
        }

        return new EncryptionVO(encryptKey, data);
    }

    public static String decrypt(EncryptionVO encryptionVO, Context context) {
        String key = encryptionVO.getKey();
        try {
            key = RSAUtil.decrypt(key, context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return AESUtil.decrypt(encryptionVO.getData(), key);
    }

}
