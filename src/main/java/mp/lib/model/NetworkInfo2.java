package mp.lib.model;

/**
 * Mobile country and network code; empty, never null, when unknown.
 */
public final class NetworkInfo2 {
	private final String mcc;
	private final String mnc;

	public NetworkInfo2(String mcc, String mnc) {
		// Null becomes empty here, so callers test isEmpty() and never need a null check.
		this.mcc = mcc == null ? "" : mcc;
		this.mnc = mnc == null ? "" : mnc;
	}

	public String getMcc() {
		return mcc;
	}

	public String getMnc() {
		return mnc;
	}
}
