/*
 * Decrypts Base64 text with AES, using a key derived from a string. The string's UTF-8 bytes are
 * digested and written as lowercase hex, and the bytes of the first 16 hex characters form a
 * 16-byte key. getInstance creates one shared instance when it is first called. Failures inside
 * decrypt are swallowed, so it returns null.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common;

import com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab.InAppBilling;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DefReader
{
  private static DefReader instance = null;
  private final String algorithm = "AES";
  
  public static DefReader getInstance()
  {
    // The instance is created on the first call and reused after that.
    if (instance == null) instance = new DefReader();
    return instance;
  }

  // First 16 hex characters of the digest of str
  private static String hexDigest(String str)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    try{
	   MessageDigest localMessageDigest =  MessageDigest.getInstance(InAppBilling.getString(0,129));
    	localMessageDigest.reset();
    	localMessageDigest.update(str.getBytes("UTF-8"));
    	byte[] arrayOfByte = localMessageDigest.digest();
    	for (int i = 0; i < arrayOfByte.length; i++){
    		// Adding 256 makes a three-digit hex string, so substring(1) keeps two digits with any
    		// leading zero. For example, byte 0x0A gives 266, which is "10a" and then "0a".
    		localStringBuffer.append(Integer.toString((0xFF & arrayOfByte[i]) + 256, 16).substring(1));
      	}
    }
    catch (Exception localException){
    }
    // This needs at least 16 hex characters, which means a digest of 8 or more bytes.
    return localStringBuffer.toString().substring(0, 16);
   }

  private byte[] toKeyBytes(String str)
  {
    return hexDigest(str).getBytes();
  }

  private String decrypt(String paramString1, String paramString2)
  {
    String str = null;
    try{
    	SecretKeySpec localSecretKeySpec = new SecretKeySpec(toKeyBytes(paramString2),algorithm);
    	Cipher localCipher = Cipher.getInstance(algorithm);
    	// Mode 2 is Cipher.DECRYPT_MODE. The bare "AES" name uses the provider's default mode and
    	// padding.
    	localCipher.init(2, localSecretKeySpec);
    	byte[] arrayOfByte = localCipher.doFinal(Base64.decode(paramString1));
    	// The decrypted bytes become a String in the platform default charset.
    	str = new String(arrayOfByte);
    }
    catch (Exception localException){
    }
    return str;
  }
}
