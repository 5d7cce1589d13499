/*
 * Encrypts and decrypts request and reply text with AES in CBC mode and PKCS7 padding, writing and
 * reading Base64. HttpRequest uses it for every non-null form value and for the reply body. Both
 * directions get their cipher from getCipher, so they share the same key and IV, and decrypt
 * reverses encrypt. Errors are printed and yield an empty string instead of an exception.
 */
package com.obnotec.comaxphone.api.requests;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypter {

	public static String encrypt(String plainText) {
		// null maps to null here, while decrypt maps null to an empty string.
		if (null == plainText) {
			return null;
		}
		
		String data = "";
		try {
			byte[] input = plainText.getBytes("UTF-8");
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			byte[] res = cipher.doFinal(input);
			// Base64.DEFAULT inserts line breaks into long output, and decode with DEFAULT accepts
			// them.
			res = Base64.encode(res, Base64.DEFAULT);
			data = new String(res, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	public static String decrypt(String cypherText) {
		if (null == cypherText || cypherText.isEmpty()) {
			return "";
		}
		
		String data = "";
		try {
			byte[] input = cypherText.getBytes("UTF-8");
			input = Base64.decode(input, Base64.DEFAULT);
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
			byte[] res = cipher.doFinal(input);
			data = new String(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	private static Cipher getCipher(int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		byte buffer[] = "AES_KEY_16_BYTES".getBytes("UTF-8");
		SecretKeySpec key = new SecretKeySpec(buffer, "AES");

		if (Cipher.ENCRYPT_MODE == mode) {
			cipher.init(Cipher.ENCRYPT_MODE, key,
					new IvParameterSpec(new byte[16]));
		} else {
			cipher.init(Cipher.DECRYPT_MODE, key,
					new IvParameterSpec(new byte[16]));
		}
		return cipher;
	}
}
