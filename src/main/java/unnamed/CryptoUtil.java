package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /** Triple DES (ECB, PKCS5 padding) with the 24 characters of key24 as the key, as hex. */
    public static String encryptDesede(String data, String key24) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // key24 needs at least 24 characters, or substring throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24.substring(0, 24).getBytes("UTF-8"), "DESede"));
        return toHexString(cipher.doFinal(data.getBytes("UTF-8")));
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xff keeps a negative byte from sign-extending, so each byte gives exactly two
            // digits; -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
