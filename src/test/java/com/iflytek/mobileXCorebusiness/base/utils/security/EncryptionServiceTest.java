package com.iflytek.mobileXCorebusiness.base.utils.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptionServiceTest {

    @Test
    public void encryptThenDecryptWithTheAssetKeyPair() {
        Context context = RuntimeEnvironment.getApplication();
        String text = "user=张三&pwd=123";
        EncryptionVO vo = EncryptionService.encrypt(text, context);
        assertFalse(vo.getData().contains("123"));
        assertEquals(text, EncryptionService.decrypt(vo, context));
        // a fresh AES key each time
        assertNotEquals(vo.getKey(), EncryptionService.encrypt(text, context).getKey());
    }
}
