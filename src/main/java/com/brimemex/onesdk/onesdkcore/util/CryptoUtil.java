package com.brimemex.onesdk.onesdkcore.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base64 and the log upload protocol's record cipher (AES with the last 16 chars of the app key). The channel
 * config's key is not part of this build, so decrypt does not decode a config.
 */
public final class CryptoUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtil() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** Base64 of the UTF-8 text. */
    public static String encodeText(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** AES/ECB/PKCS5Padding of the UTF-8 text, keyed by the 16-char key, in Base64. */
    public static String cipher(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /** The encrypted channel config: its key is hidden and not shipped, so this always fails. */
    public static byte[] decrypt(byte[] data, String iv) {
        throw new UnsupportedOperationException("the channel config key is not part of this build");
    }
}
