package unnamed;

import java.security.MessageDigest;

/** The request signature and a reversible text transform. */
public class Encryptor {

    /** The signature of a request: the MD5 of its text, in lower-case hex. */
    public static String encrypt(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return CryptoUtil.toHexString(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.error("sign error:" + e.getMessage());
            return "";
        }
    }

    /** Reverses the text; applying it twice gives the text back. */
    public static String transform(String text) {
        return new StringBuilder(text).reverse().toString();
    }
}
