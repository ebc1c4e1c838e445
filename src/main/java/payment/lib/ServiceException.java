package payment.lib;

import java.io.IOException;

/**
 * A service description could not be fetched; the error code tells why.
 */
public class ServiceException extends IOException {
	private final int errorCode;
	private final String details;

	/**
	 * Because this extends IOException, any catch of IOException also receives it.
	 */
	public ServiceException(int errorCode, String message, String details) {
		super(message);
		this.errorCode = errorCode;
		this.details = details;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getDetails() {
		return details;
	}
}
