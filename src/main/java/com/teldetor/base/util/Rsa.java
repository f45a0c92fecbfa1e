/*
 * Decodes a Base64 PKCS#8 key, builds an RSA private key from it and decrypts data with PKCS#1
 * padding one ciphertext block at a time, joining the plaintext of each block. Failures in key
 * decoding, key parsing or decryption are not caught here and go to the caller.
 */
package com.teldetor.base.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA decryption with a PKCS#8 private key given as Base64 text.
 */
public class Rsa {

    /**
     * Fallback block size, used only when the key does not expose its modulus.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    private Rsa() {
    }

    /**
     * Decrypts data block by block (128 bytes for a 1024-bit key, larger keys by their size).
     */
    public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey key = keyFactory.generatePrivate(spec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int block = MAX_DECRYPT_BLOCK;
        if (key instanceof java.security.interfaces.RSAKey) {
            // One ciphertext block is the modulus length in bytes: a 2048-bit key gives 256.
            block = ((java.security.interfaces.RSAKey) key).getModulus().bitLength() / 8;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int offset = 0;
        while (offset < data.length) {
            // The last block takes whatever bytes remain: 300 bytes with a 1024-bit key split as
            // 128, 128 and 44.
            int len = Math.min(block, data.length - offset);
            // Each block gets its own doFinal, which resets the cipher, so every block is unpadded
            // on its own.
            out.write(cipher.doFinal(data, offset, len));
            offset += len;
        }
        return out.toByteArray();
    }
}
