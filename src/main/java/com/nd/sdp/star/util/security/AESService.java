/*
 * Encrypts and decrypts strings with AES through the "BC" provider, using Base64 text for the
 * ciphertext. Both directions derive the key the same way, from the first 16 bytes of the SHA-256
 * digest of the key string, so the same keyValue must be passed to both. getKeyName is a separate
 * helper that builds a dotted key name from a package name, a class name and an optional suffix.
 */
package com.nd.sdp.star.util.security;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.star.util.LogUtils;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESService {
    /**
     * ECB mode takes no IV, so init needs only the key, and identical plaintext blocks under one
     * key give identical ciphertext blocks.
     */
    private final static String ALGORITHM = "AES/ECB/PKCS7Padding"; 

    /**
     * Encrypt.
     *
     * @param valueToEnc
     *            the value to enc
     * @param keyValue
     *            the key value
     * @return the string
     * @throws Exception
     *             the exception
     */
    public String encrypt(String valueToEnc, String keyValue) throws Exception {
        Key key = generateKey(keyValue);
        // Throws if no provider named "BC" is registered.
        Cipher c = Cipher.getInstance(ALGORITHM,"BC");
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encValue = c.doFinal(valueToEnc.getBytes("UTF8"));
        // Base64.DEFAULT wraps long output with line breaks and ends with a newline, and decode
        // accepts that form back.
        return new String(Base64.encode(encValue, Base64.DEFAULT));
    }

    public String decrypt(String encryptedValue, String keyValue) throws Exception {
        Key key = generateKey(keyValue);
        Cipher c = Cipher.getInstance(ALGORITHM,"BC");        
        c.init(Cipher.DECRYPT_MODE, key);    
        byte[] decordedValue = Base64.decode(encryptedValue, Base64.DEFAULT);     
        // doFinal throws if the key differs or the padding is invalid.
        byte[] decValue = c.doFinal(decordedValue);             
        return new String(decValue);    
    }

    private Key generateKey(String keyValue) throws Exception {
    	byte[] keyBytes = SHA256(keyValue);
        Key key = new SecretKeySpec(keyBytes, ALGORITHM);
        return key;
    }

    // 取SHA-256摘要的前16字节作为AES密钥
    private byte[] SHA256(String text) throws Exception{
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(text.getBytes("UTF-8"));
        byte[] bytes = md.digest();
        // Keeping 16 of the 32 digest bytes makes this a 128-bit AES key.
        byte[] result256 = new byte[16];
        for(int i=0; i<16; i++){
                result256[i] = bytes[i];
        }
        return result256;
    }
    
    /**
     * 拼装加密用的key
     * @param packageName
     * @param className
     * @param keyName
     * @return 
     */
    public String getKeyName(String packageName, String className, String keyName)
    {
    	// An empty or null package name or class name logs a warning and returns an empty string
    	// instead of throwing.
    	if (TextUtils.isEmpty(packageName)) 
    	{
    		LogUtils.w("", "packageName is null");
			return "";
		}  	
    	if (TextUtils.isEmpty(className)) 
    	{
    		LogUtils.w("", "className is null");
			return "";
		}
    	
    	StringBuilder builder = new StringBuilder();
    	
    	/*
    	 * baidu.im => baidu.xxx.im
    	 */
    	int index = packageName.indexOf(".");
    	
    	// The class name goes in after the first segment. For example, "a.b.c", "X", "k" gives
    	// "a.X.b.c.k", and a package with no dot, "pkg", gives "pkg.X". A leading dot (index 0),
    	// as in ".b", gives ".X.b".
    	if (index >= 0) 
    	{
			builder.append(packageName.substring(0,index));
			builder.append(".").append(className);
			builder.append(packageName.substring(index,packageName.length()));
		}
    	else
    	{
    		builder.append(packageName).append(".").append(className);
    	}
    	
    	// The key name suffix is optional; when it is empty the result ends with the package tail.
    	if (!TextUtils.isEmpty(keyName)) 
    	{
			builder.append(".").append(keyName);
		}
    	
		return builder.toString();
    }

}
