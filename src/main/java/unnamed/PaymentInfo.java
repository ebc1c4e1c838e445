package unnamed;

import java.io.Serializable;

/** What a payment screen is given in its Intent extra "entry". */
public class PaymentInfo implements Serializable {
    /**
     * This is Serializable so it can travel as an Intent extra, so every field must stay
     * serializable. No serialVersionUID is declared, so changing the fields changes the default
     * one.
     */
    public String customId;
    public String currency;
    public String price;
    public String propsName;
    public String scheme;
    private int smsId;
    private String payType;
    private String transactionId;
    private String msisdn;
    private String customerId;
    private String orderCode;

    /**
     * The parameter order differs from the field order, with payType, transactionId and orderCode
     * first. Adjacent Strings swap silently, so check the call sites when changing this.
     */
    public PaymentInfo(String payType, String transactionId, String orderCode, String customId, String currency,
                       String price, String propsName, int smsId, String msisdn, String customerId, String scheme) {
        this.payType = payType;
        this.transactionId = transactionId;
        this.orderCode = orderCode;
        this.customId = customId;
        this.currency = currency;
        this.price = price;
        this.propsName = propsName;
        this.smsId = smsId;
        this.msisdn = msisdn;
        this.customerId = customerId;
        this.scheme = scheme;
    }

    public String getCustomId() {
        return customId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getPropsName() {
        return propsName;
    }

    public int getSmsId() {
        return smsId;
    }

    public String getPayType() {
        return payType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
