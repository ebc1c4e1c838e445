/*
 * Immutable pair of an HTTP status code and a response body, as read by ResponseHandler.
 */
package unnamed;

public class HttpResult {

	private final int code;
	private final String body;

	public HttpResult(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}
}
