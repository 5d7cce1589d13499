/*
 * Encrypts a string for the parameter file with an RSA public key. Flag "0" encrypts the value
 * directly with RSA. Flag "1" makes a fresh 256-bit AES key, encrypts the value with it and
 * encrypts that key with RSA. Results are Base64 text framed by headerValue; any other flag gives
 * "", and any failure gives null.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class XmlEncryption
{ 
    /**
     * Written before the flag and again before the cipher text, so readers can split the fields.
     */
    String headerValue = "&amp;#127";
   
    public String getEncryptValue(String flag, String value,PublicKey key)
    {
        String encryptedData = "";
        try
        {
            //RSA - used for small amount of data
            //AES - used for bulk data
        	Cipher pkCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	        pkCipher.init(Cipher.ENCRYPT_MODE, key);
	        // Under PKCS#1 padding, RSA accepts at most the key size in bytes minus 11, which is
	        // why long values use flag "1".
	        byte[] encodedBytes = value.getBytes("UTF-8"); 
	        byte[] encryptByteValues = null;
        
	        if(flag.equals("0"))
            {    
	            encryptByteValues = pkCipher.doFinal(encodedBytes);
	            String encryptStringValue = Base64.encodeBytes(encryptByteValues);          
	            // Format: header, " 0 ", header, then the Base64 RSA cipher text.
	            encryptedData = headerValue +" 0 "+headerValue+encryptStringValue;                                 
            }
            
            else if(flag.equals("1"))
            {
            	KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(256);
                SecretKey secretKey = keyGenerator.generateKey();
                
                // Plain "AES" uses the provider's default mode and padding, ECB with PKCS5Padding
                // in the standard JDK provider.
                Cipher aesCipher = Cipher.getInstance("AES");        
                aesCipher.init(Cipher.ENCRYPT_MODE, secretKey);
                byte[] encryptByteBulkValues = aesCipher.doFinal(encodedBytes);          
                
                // encode BASE64
                String encryptBulkStringValue = Base64.encodeBytes(encryptByteBulkValues);
              
                byte[] encryptedByteDataKey = pkCipher.doFinal(secretKey.getEncoded());
                String encryptedStringDataKey = Base64.encodeBytes(encryptedByteDataKey);
                // Format: header, " 1 ", Base64 RSA-wrapped AES key, header, then the Base64 AES
                // cipher text.
                encryptedData = headerValue +" 1 "+ encryptedStringDataKey +headerValue+encryptBulkStringValue;                   
            }
            // Removes line breaks so the result is a single line.
            encryptedData = encryptedData.replaceAll("[\r\n]+", "");
            encryptedData = encryptedData.replaceAll("[\n]+", "");            
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }                  
        return encryptedData;   
    } 
}
