package com.zenriza.pwrd.sdk.util;

/**
 * The server's key rotation (reply code 30002) sends a new signing key encrypted. Its decryption is
 * not part of this build: decrypt throws, so the current key stays in use.
 */
public class Base64Util {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static byte[] getKey() {
        return new byte[0];
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        throw new UnsupportedOperationException("the server key is not decrypted in this build");
    }
}
