package unnamed;

/** A payment failure carrying the result code that is reported for it. */
public class ServiceException extends Exception {
    private final int errorCode;

    public ServiceException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public ServiceException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.errorCode = code;
    }

    public ServiceException(Throwable cause, int code, String pattern, Object[] args) {
        super(PaymentMessages.formatPlaceholders(pattern, args), cause);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
