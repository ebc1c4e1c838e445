package unnamed;

import android.app.Activity;

/**
 * The order as it moves through the payment steps. The step is kept in status, the channel in
 * shortCode, the transaction id in priceText, the price in quantity and the props name in
 * description.
 */
public class OrderInfo extends PaymentOrder {

    private String shortcode;

    private String paymentCode;

    /** The specific text of the result, which goes with it in place of the code's generic text. */
    public String message;

    public String errorMessage;

    /** Copies every field of the order. */
    public OrderInfo(PaymentOrder order) {
        // The handler comes over through the super constructor, and every other field is copied
        // below.
        super(order.getActivity(), order.getHandler());
        this.itemIndex = order.itemIndex;
        this.serviceCode = order.serviceCode;
        this.productId = order.productId;
        this.contentId = order.contentId;
        this.priceText = order.priceText;
        this.currency = order.currency;
        this.quantity = order.quantity;
        this.status = order.status;
        this.description = order.description;
        this.reference = order.reference;
        this.orderNo = order.orderNo;
        this.phoneNumber = order.phoneNumber;
        this.shortCode = order.shortCode;
        this.scheme = order.scheme;
        this.confirmed = order.confirmed;
        this.retryLimit = order.retryLimit;
        this.smsId = order.smsId;
        this.label = order.label;
        // Only an OrderInfo source carries these four fields; from a plain PaymentOrder they stay
        // null.
        if (order instanceof OrderInfo) {
            this.shortcode = ((OrderInfo) order).shortcode;
            this.paymentCode = ((OrderInfo) order).paymentCode;
            this.message = ((OrderInfo) order).message;
            this.errorMessage = ((OrderInfo) order).errorMessage;
        }
    }

    public OrderInfo(Activity activity, String orderCode, int quantity, String transactionId) {
        super(activity, orderCode, quantity, transactionId);
    }

    /**
     * setStep and setPayStatus write the same status field.
     */
    public void setStep(int step) {
        setStatus(step);
    }

    public void setPayStatus(int step) {
        setStatus(step);
    }

    /**
     * The pay type lives in the inherited shortCode. That is a different field from the SMS
     * shortcode declared here.
     */
    public void setPayType(String payType) {
        setShortCode(payType);
    }

    public String getPayType() {
        return getShortCode();
    }

    public String getTransactionId() {
        return priceText;
    }

    /** The transaction id, under which the request is kept in LanreVanManager.pendingRequests. */
    public String confirmed() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public int getPrice() {
        return quantity;
    }

    public void setPrice(int price) {
        this.quantity = price;
    }

    public String getPropsName() {
        return description;
    }

    public String getPromotionId() {
        return contentId;
    }

    public String getMsisdn() {
        return phoneNumber;
    }

    public void setMsisdn(String msisdn) {
        this.phoneNumber = msisdn;
    }

    public void setOrderRef(String ref) {
        setReference(ref);
    }

    /** Loading is shown only for confirmed orders. */
    public boolean isLoadingEnabled() {
        return isConfirmed();
    }

    private ProductItem getProduct() {
        // Products are keyed by the price as text, so a price of 5000 looks up "5000". A null map
        // or a missing price gives null.
        return PayManager.productMap == null ? null : PayManager.productMap.get("" + quantity);
    }

    /** The SMS short code: the one set on the order, or the product's code for the price. */
    public String getShortcode() throws ServiceException {
        // An empty value counts as unset and falls back to the product table.
        if (shortcode != null && shortcode.length() > 0) {
            return shortcode;
        }
        ProductItem item = getProduct();
        if (item == null || item.getCode() == null || item.getCode().length() == 0) {
            // Throws when neither the order nor the product for this price has a code.
            throw new ServiceException(PaymentErrorMessages.ERROR_405, "no short code for price " + quantity);
        }
        return item.getCode();
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    /** The product's SMS keyword for the price, or "" when there is none. */
    public String getSmsPrefix() {
        ProductItem item = getProduct();
        return item == null || item.getKeyword() == null ? "" : item.getKeyword();
    }

    /** The order code sent in the SMS: built from the transaction id, the alternative form for step 1. */
    public String getSmsMsg() {
        // Without a handler, the raw transaction id is sent.
        if (handler == null) {
            return priceText;
        }
        // Step 1 selects buildAltCode, and every other step selects buildCode.
        return status == 1 ? handler.buildAltCode(priceText) : handler.buildCode(priceText);
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }
}
