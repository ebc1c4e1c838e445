/*
 * Carries one purchase through the payment flow as mutable state. The constructors fill in what
 * the caller knows, and the setters later record the order number, phone number, short code,
 * status and retry limit. getPriceFor is a static lookup over PayManager's shared paramMap and
 * productMap that returns 0 when a key is missing or the price text does not parse. The
 * OrderCodeBuilder held in handler is serialized together with the order.
 */
package unnamed;

import android.app.Activity;

import java.io.Serializable;

/**
 * Order state passed through the payment flow. It holds the Activity that started it, which is
 * not serialized: a deserialized order has none.
 */
public class PaymentOrder implements Serializable{

    protected int itemIndex;

    protected final transient Activity activity;

    protected String serviceCode;

    protected int productId;

    protected String contentId;

    protected String priceText;

    protected String currency;

    protected int quantity;

    protected int status;

    protected String description;

    protected String reference;

    protected String orderNo;

    protected String phoneNumber;

    protected String shortCode;

    protected String scheme;

    protected OrderCodeBuilder handler;

    protected boolean confirmed;

    /**
     * isRetryAllowed needs a value above 2. The default of 6 passes, and lowering it to 2 or less
     * blocks retries even for a confirmed order.
     */
    protected int retryLimit = 6;

    protected int smsId;

    public String label = "";

    public String getPriceText() {
        return priceText;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    public String getContentId() {
        return contentId;
    }

    public String getReference() {
        return reference;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getChannel() {
        // Returns the shortCode field, the same value getShortCode returns.
        return shortCode;
    }

    public void setSmsId(int smsId) {
        this.smsId = smsId;
    }

    public OrderCodeBuilder getHandler() {
        return handler;
    }

    public PaymentOrder(Activity activity, OrderCodeBuilder handler){
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * notifyUrl is stored in priceText, so getPriceText returns the URL for orders built this way.
     * serviceCode, productId and the other fields not set here keep their Java defaults.
     */
    public PaymentOrder(Activity activity,  String currency, int quantity, String notifyUrl){
        this.activity = activity;
        this.currency = currency;
        this.quantity = quantity;
        this.priceText = notifyUrl;
        this.handler = null;
    }

    /**
     * A null priceText or description becomes "0". category is stored as reference and
     * simCardAllowed as confirmed. currency is fixed to "THB" and orderNo to "00000" until the
     * setters replace them.
     */
    public PaymentOrder(Activity activity, String serviceCode, int productId, String contentId,
                        String priceText, String category, String description,
                        final OrderCodeBuilder handler, boolean simCardAllowed, int productIndex) {
        this.activity = activity;
        this.serviceCode = serviceCode;
        this.productId = productId;
        this.contentId = contentId;
        this.priceText = (priceText == null) ? "0" : priceText;
        quantity = 0;
        status = 0;
        this.description = (description == null) ? "0" : description;
        this.handler = handler;
        this.itemIndex = productIndex;
        this.reference = category;
        orderNo = "00000";
        this.confirmed = simCardAllowed;
        currency = "THB";
    }

    /**
     * For code "TRF", itemKey is first mapped through paramMap to a product key, for example "3"
     * to "p1", and "p1" is then looked up in productMap. Any other code looks itemKey up in
     * productMap directly. Each path returns 0 when a map lacks the key or the price text does not
     * parse.
     */
    public static int getPriceFor(String code, String itemKey) {
        if ("TRF".equals(code)) {
            if (PayManager.paramMap == null) {
                return 0;
            }
            // Because of the "" + prefix, a null itemKey is looked up as the key "null".
            if ( (PayManager.paramMap.size() > 0) && (PayManager.paramMap.containsKey("" + itemKey)) ) {
                String str = PayManager.paramMap.get("" + itemKey);
                if (PayManager.productMap.containsKey(str)) {
                    String price = PayManager.productMap.get("" + str).getPrice();
                    return Utils.parseIntOr(price, 0);
                }
            }
        } else if (PayManager.productMap.containsKey("" + itemKey)) {
            String price = PayManager.productMap.get("" + itemKey).getPrice();
            return Utils.parseIntOr(price, 0);
        }
        return 0;
    }

    public void setOrderNo(String orderNo) {
        // new String(orderNo) throws NullPointerException on a null argument. setPhoneNumber,
        // setShortCode and setReference behave the same way.
        this.orderNo = new String(orderNo);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = new String(phoneNumber);
    }

    public void setShortCode(String shortCode) {
        this.shortCode = new String(shortCode);
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setConfirmed(boolean simCardAllowed) {
        this.confirmed = simCardAllowed;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getProductId() {
        return productId;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isRetryAllowed() {
        // Needs both a confirmed order and a retryLimit above 2. With the default limit, a
        // confirmed order returns true.
        return (confirmed) && (retryLimit > 2);
    }

    public int getStatus() {
        return status;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setReference(String reference) {
        this.reference = new String(reference);
    }
}
