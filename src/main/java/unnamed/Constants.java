package unnamed;

/** Fixed names and the charge host setting. */
public class Constants {
    public static final String SMARTFREN = "smartfren";
    public static final String SMARTFREN_OPERATOR_CODE = SMARTFREN;
    public static final String DEFAULT_CODE = "default";
    public static final String DEFAULT_PROMOTION_ID = "0";

    /** 5: no dual-SIM API; detectImsi sets the others. */
    public static int simMode = 0;

    /** The charge host and port; the init answer may replace them ("host", "port"). */
    static String host = "http://charge.paygate.example";
    /**
     * These are package-private, so only code in this package, such as PayInitializer.fillState,
     * can replace them.
     */
    static int port = 80;

    public static String getHost() {
        return host;
    }

    public static int getPort() {
        return port;
    }

    /**
     * This is a fixed value that fillState does not replace.
     */
    public static String getDefaultApiUrl() {
        return "http://api.paygate.example";
    }
}
