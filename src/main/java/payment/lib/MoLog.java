package payment.lib;

/**
 * Holds the payment library's current log level.
 */
public final class MoLog {
	/**
	 * Static and mutable, so a change is seen by every reader at once.
	 */
	public static LogLevel level = LogLevel.INFO;

	private MoLog() {
	}
}
