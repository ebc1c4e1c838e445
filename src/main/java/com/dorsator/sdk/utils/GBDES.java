/*
 * Encrypts and decrypts strings with DES in CBC mode, using PKCS5 padding and a fixed IV, and
 * carries the ciphertext as Base64 without line breaks. The public methods use the built-in key
 * when given null and swallow failures. The private byte-level helpers do the cipher work and
 * rethrow any error wrapped in Exception.
 */
package com.dorsator.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class GBDES {

    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    public static final String testKey = "YOUR_DES_KEY";

    public static String decode(String data) {
        return decode(null, data);
    }


    public static String decode(String key, String data) {
        String value;

        try {
            if (key == null) {
                key = testKey;
            }

            String os = System.getProperty("os.name");
            byte[] temp;
            if (os != null && (os.equalsIgnoreCase("sunos") || os.equalsIgnoreCase("linux"))) {
                temp = decode(key, Base64.decode(data, Base64.NO_WRAP));
            } else {
                temp = decode(key, Base64.decode(data, Base64.NO_WRAP));
            }
            value = new String(temp);
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception. Examples are malformed
            // Base64, a key shorter than eight bytes, or a padding mismatch caused by a wrong key.
            value = "";
        }
        return value;
    }

    private static byte[] decode(String key, byte[] data) throws Exception {
        try {
            // DESKeySpec uses the first eight bytes of the key and throws if there are fewer.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // 真正开始解密操作
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }



    public static String encode(String data) {
        return encode(null, data);
    }

    public static String encode(String key, String data) {
        // On failure the plaintext is returned unchanged. Null data throws inside the try, so the
        // method returns null.
        String buf = data;
        try {
            if (key == null)
                key = testKey;
            buf = encode(key, data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    private static String encode(String key, byte[] data) throws Exception {
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // PKCS5 always pads up to the next multiple of eight bytes. A 5-byte input gives 8
            // cipher bytes and 12 Base64 characters; an 8-byte input gives 16 bytes and 24
            // characters.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }



}
