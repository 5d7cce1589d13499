// Part of the stand-in for the ERP server: the value and answer cipher the app's api/requests/Encrypter uses.
package erpstub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with a zero IV and PKCS#7 padding (named PKCS5Padding on the JDK, the same for AES),
 * keyed with the constant the app's Encrypter uses. Text goes through UTF-8 and Base64.
 */
final class Crypto {
    private static final byte[] KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);

    private Crypto() {
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    /** Like Android's Base64.DEFAULT: lines of 76 characters, each ended by a newline. */
    static String encrypt(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(out) + "\n";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is not a value this cipher made (the app sends null as "null"). */
    static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] in = Base64.getMimeDecoder().decode(text.replaceAll("\\s", ""));
            if (in.length == 0 || in.length % 16 != 0) {
                return null;
            }
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
