/*
 * One callback receiving a category, a return code, a pay channel and an order.
 */
package unnamed;

/** 结果监听接口. */
public interface ResultListener {
    public void onResult(int category, int retCode, int payChannel, PaymentOrder orderInfo);
}
