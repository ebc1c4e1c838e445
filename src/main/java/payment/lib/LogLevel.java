package payment.lib;

/**
 * Log thresholds, lowest first.
 */
public enum LogLevel {
	/**
	 * Order matters: Log2 compares ordinals, so a new level must go in by rank.
	 */
	DEBUG,
	INFO,
	WARN,
	ERROR
}
