package unnamed;

/** A stat report kept while offline, as TransactionDao stores it. */
public class PendingOrder {
    public String transactionId;
    public String desc;
    public String promotionId;
    public String imsi;
    public String imei;
    public String timestamp;
    public int actionType;
    public int productId;
    public int version;
    public int rv;
}
