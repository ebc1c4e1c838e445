package unnamed;

/** Result of the MSISDN discovery: 1 found, -1 failed, 2 cancelled. */
public interface ExploreCallback {
    void onExplored(int result, String msisdn);
}
