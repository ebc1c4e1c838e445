package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the JSON answers of the payment server. */
public class ApiResponse {

    public static ParsedJson parse(String json) throws ServiceException {
        try {
            // Any exception while parsing, whether the body is not an object or not JSON at all,
            // becomes ERROR_405 with the raw text in the message.
            return new ParsedJson(new JSONObject(json));
        } catch (Exception e) {
            throw new ServiceException(PaymentErrorMessages.ERROR_405, "response is not json:" + json, e);
        }
    }

    public static class ParsedJson {
        private final JSONObject json;

        ParsedJson(JSONObject json) {
            this.json = json;
        }

        /** The value under the key, or null when there is none. */
        public Object get(String key) throws ServiceException {
            Object value = json.opt(key);
            // A JSON null comes back as null, the same as a missing key.
            return value == JSONObject.NULL ? null : value;
        }

        public int getInt(String key) throws ServiceException {
            try {
                // A missing or non-numeric value becomes ERROR_405, with the whole object in the
                // message.
                return json.getInt(key);
            } catch (JSONException e) {
                throw new ServiceException(PaymentErrorMessages.ERROR_405, "no int " + key + " in " + json, e);
            }
        }

        public String getString(String key) throws ServiceException {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                throw new ServiceException(PaymentErrorMessages.ERROR_405, "no string " + key + " in " + json, e);
            }
        }
    }
}
