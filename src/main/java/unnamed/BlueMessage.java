/*
 * Carries a payment result back to the calling program: a result code, order number, price, charge
 * point name, publisher, offline payment code and publisher alias. The five-argument constructor
 * fills the first five, and the other two stay null until their setters run. Getters exist only
 * for code, price, publisher and alias. The transactionId and propsName fields are therefore read
 * through package access or toString, and toString leaves out publisherAlias.
 */
package unnamed;

/**
 * 返回给调用程序的数据
 * 
 */
public class BlueMessage {
	/**
	 * @param code
	 *            返回的信息代码
	 */
	int code;
	/**
	 * @param transactionId
	 *            订单号
	 */
	String transactionId;
	/**
	 * @param price
	 *            价格 {@link #getPrice()}
	 */
	String price;
	/**
	 * @param propsName
	 *            计费点信息
	 */
	String propsName;
	/**
	 * @param publisher
	 *            发布者
	 */
	String publisher;
	/**
	 * @param offlinePaymentCode
	 *            线下支付码
	 */
	String offlinePaymentCode;
	/**
	 * @param publisherAlias
	 *            发布者别名
	 */
	String publisherAlias;

	/**
	 * propsName comes before price and both are Strings, so arguments passed in swapped order
	 * still compile.
	 */
	public BlueMessage(int code, String transactionId, String propsName,
			String price, String publisher) {
		super();
		this.code = code;
		this.transactionId = transactionId;
		this.propsName = propsName;
		this.price = price;
		this.publisher = publisher;
	}

	/**
	 * Leaves code at 0 and every String field null.
	 */
	public BlueMessage() {
		super();
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOfflinePaymentCode(String offlinePaymentCode) {
		this.offlinePaymentCode = offlinePaymentCode;
	}

    @Deprecated
	public void setPublisherAlias(String publisherAlias) {
		this.publisherAlias = publisherAlias;
	}

	public String getPublisher() {
		return publisher;
	}

    @Deprecated
	public String getPublisherAlias() {
		return publisherAlias;
	}

	public int getCode() {
		return code;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "BlueMessage [code=" + code + ", transactionId=" + transactionId
				+ ", propsName=" + propsName + ", price=" + price
				+ ", publisher=" + publisher + ", offlinePaymentCode="
				+ offlinePaymentCode + "]";
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
}
