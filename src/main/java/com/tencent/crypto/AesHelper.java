/*
 * Derives a 128-bit AES key from a seed string, encrypts text with it and returns the ciphertext
 * as uppercase hex; encrypt runs the key step, then encryptBytes, then toHex.
 */
package com.tencent.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper
{
	public static String encrypt(String seed, String cleartext)
		throws Exception
	{	final byte[] result = encryptBytes(generateAesKey(seed.getBytes()), cleartext.getBytes());
		return toHex(result);
	}

  	// 获取AES所需的KEY
  	private static byte[] generateAesKey(byte[] seed) 
  		throws Exception
  	{
  		final KeyGenerator keygen = KeyGenerator.getInstance("AES");
        final SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        // Seeding is done before the generator is handed to the key generator, so that key
        // generation draws from the seeded source.
        random.setSeed(seed);   
        keygen.init(128, random);    
        return keygen.generateKey().getEncoded();
  	}
  	
  	private static byte[] encryptBytes(byte[] seed, byte[] clear) 
  		throws Exception 
  	{
        final SecretKeySpec skeySpec = new SecretKeySpec(seed, "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }
    
    /**
     * 把二进制转化为大写的十六进制
     */
    public static String toHex(byte[] buf) {
    	if (buf == null)
    		return "";
    	
        final StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }
    
    private final static String HEX = "0123456789ABCDEF";
    private static void appendHex(StringBuffer sb, byte b) {
        // Masking with 0x0f keeps sign extension out of the high nibble: byte 0xAF (-81) shifts to
        // -6, masks to 10, so it prints as "AF".
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }
}
