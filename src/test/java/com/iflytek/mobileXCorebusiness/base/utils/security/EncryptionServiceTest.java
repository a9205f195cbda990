/*
 * Round-trips text through EncryptionService using a private key copied into the app's private
 * files. It checks that the data hides the plain text, that decrypt gives back the input, and that
 * each encrypt call carries a different key.
 */
package com.iflytek.mobileXCorebusiness.base.utils.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EncryptionServiceTest {

    @Test
    public void encryptThenDecryptWithTheKeyPair() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the private key is not packaged with the assets: the app keeps it in its private files
        try (InputStream in = getClass().getResourceAsStream("/pkcs8_private_key.pem")) {
            // Files.copy fails if the target already exists. Robolectric gives each test a fresh
            // files directory.
            Files.copy(in, new File(context.getFilesDir(), "pkcs8_private_key.pem").toPath());
        }
        String text = "user=张三&pwd=123";
        EncryptionVO vo = EncryptionService.encrypt(text, context);
        // The encrypted data must not contain the plain password digits.
        assertFalse(vo.getData().contains("123"));
        assertEquals(text, EncryptionService.decrypt(vo, context));
        // a fresh AES key each time
        assertNotEquals(vo.getKey(), EncryptionService.encrypt(text, context).getKey());
    }
}
