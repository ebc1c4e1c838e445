package unnamed;

/** Wallet (BlueCoins) settings from the init answer. */
public class AppInfo {
    /**
     * These fields stay 0 or null when the init answer has no "appInfo".
     */
    public int tipMode;
    public int codeLength;
    public String walletUri;
    public String downloadUrl;
}
