package com.iflytek.mobileXCorebusiness.base.utils.security;

/**
 * An RSA-encrypted AES key with the data that key encrypted.
 */
public class EncryptionVO {

    private String key;

    private String data;

    public EncryptionVO(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
