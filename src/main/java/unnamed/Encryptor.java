package unnamed;

import java.security.MessageDigest;

/** The request signature, and the hidden-string transform that ParamCrypto names. */
public class Encryptor {

    /** The signature of a request: the MD5 of its text, in lower-case hex. */
    public static String encrypt(String text) {
        // Failures are only logged, and the caller gets an empty signature instead of an
        // exception.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 gives 16 bytes, which makes 32 hex characters.
            return CryptoUtil.toHexString(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.error("sign error:" + e.getMessage());
            return "";
        }
    }

    /**
     * The transform behind ParamCrypto's hidden strings. It is not written: the project decodes none
     * of its hidden strings, and nothing calls ParamCrypto.decodeString or encodeArgs.
     */
    public static String transform(String text) {
        throw new UnsupportedOperationException("hidden-string transform is not part of this build");
    }
}
