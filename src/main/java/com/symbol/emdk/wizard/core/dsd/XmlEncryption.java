package com.symbol.emdk.wizard.core.dsd;

import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import sun.misc.BASE64Encoder;

public class XmlEncryption
{ 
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
	        byte[] encodedBytes = value.getBytes("UTF-8"); 
	        byte[] encryptByteValues = null;
	        BASE64Encoder b64 = null;
        
	        if(flag.equals("0"))
            {    
	            encryptByteValues = pkCipher.doFinal(encodedBytes);
	            b64 = new BASE64Encoder();
	            String encryptStringValue = b64.encode(encryptByteValues);          
	            encryptedData = headerValue +" 0 "+headerValue+encryptStringValue;                                 
            }
            
            else if(flag.equals("1"))
            {
            	KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(256);
                SecretKey secretKey = keyGenerator.generateKey();
                
                Cipher aesCipher = Cipher.getInstance("AES");        
                aesCipher.init(Cipher.ENCRYPT_MODE, secretKey);
                byte[] encryptByteBulkValues = aesCipher.doFinal(encodedBytes);          
                
                // encode BASE64
                b64 = new BASE64Encoder();
                String encryptBulkStringValue = b64.encode(encryptByteBulkValues);
              
                byte[] encryptedByteDataKey = pkCipher.doFinal(secretKey.getEncoded());
                String encryptedStringDataKey = b64.encode(encryptedByteDataKey);
                encryptedData = headerValue +" 1 "+ encryptedStringDataKey +headerValue+encryptBulkStringValue;                   
            }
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
