/*
 * Helpers for request parameters: building a form-style query, calling CryptoUtil.encryptDesede
 * with a hex-expanded key, and wrapping Encryptor.transform to join or decode values.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class ParamCrypto {
	public static String decodeString(String input) {
		String plain = null;
		try {
			String din = URLDecoder.decode(input, "UTF-8");
			plain = Encryptor.transform(din);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// After the URL-decoded input is transformed, the first and last characters swap places,
		// so "abcd" becomes "dbca"; a result shorter than two characters makes substring throw.
		StringBuilder sBuilder = new StringBuilder();

		sBuilder.append(plain.substring(plain.length() - 1));
		sBuilder.append(plain.substring(1, plain.length() - 1));
		sBuilder.append(plain.substring(0, 1));
		return sBuilder.toString();
	}

	public static String encrypt(String deskey, String encryption_content) {
		Logger.debug(encryption_content);
		String result = "";
		try {
			// The key is the hex text of the key string's bytes, zero-padded to at least 24
			// characters; any failure is printed and an empty string is returned.
			result = CryptoUtil.encryptDesede(encryption_content, padTo24(CryptoUtil.toHexString(deskey.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String buildQuery(Map<String, Object> params)
			throws ServiceException {
		StringBuilder url_content = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				String k = en.getKey();
				Object o = en.getValue();
				if (o != null) {
					try {
						url_content.append("&").append(k).append("=")
								.append(URLEncoder.encode(o + "", "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						throw new ServiceException(
								e,
								PaymentErrorMessages.ERROR_405,
								PaymentMessages.getText((byte) 11),
								new Object[]{e.getMessage()});
					}
				}
			}
		}
		// Encodes the same way as the POST body: null values are skipped, values are URL-encoded,
		// the leading & is removed, and a null or empty map gives "".
		return url_content.length() == 0 ? "" : url_content.substring(1).toString();
	}

	public static String encodeArgs(Object... args) {
		StringBuilder sb = new StringBuilder();
		for (Object arg : args) {
			// Every argument, including the last, is followed by "|", so (1,"a") becomes "1|a|"
			// before the transform.
			sb.append(arg + "|");
		}
		return Encryptor.transform(sb.toString());
	}

	private static String padTo24(String keyStr) {
		// Keys of 24 or more characters are returned unchanged, not truncated.
		if (keyStr.length() < 24) {
			int leng = 24 - keyStr.length();
			for (int i = 1; i <= leng; i++) {
				keyStr += "0";
			}
		}
		return keyStr;
	}
}
