/*
 * Turns an HTTP reply into a status code for an order and reports most outcomes through
 * LanreVanManager.resultHandler under category 14. Subclasses supply onPriceParsed and onSuccess.
 */
package unnamed;

public abstract class ResponseHandler {

    public abstract void onPriceParsed(OrderInfo orderInfo) throws ServiceException;

    public abstract void onSuccess(OrderInfo orderInfo) throws ServiceException;

    public int parseResponse(HttpResult httpRet, OrderInfo orderInfo) throws ServiceException {
        // Null input returns -1 without any report.
        if (httpRet == null || orderInfo == null) {
            return -1;
        }

        if (httpRet.getCode() == PaymentErrorMessages.CHARGE_SUCCESS) {
            Logger.debug(httpRet.getBody());

            String jsonStr = httpRet.getBody();

            ApiResponse.ParsedJson responseJson;
            int retCode;

            try {
                responseJson = ApiResponse.parse(jsonStr);
            } catch (ServiceException e) {
                // Unparseable JSON puts the exception text on the order, reports ERROR_405 and
                // returns -1. An unreadable status below does the same but stores the raw body
                // instead.
                orderInfo.message = e.getMessage();
                LanreVanManager.resultHandler.onResult(14, PaymentErrorMessages.ERROR_405, 0, orderInfo);
                return -1;
            }

            try {
                retCode = responseJson.getInt("status");
            } catch (ServiceException e1) {
                    orderInfo.message = jsonStr;
                    LanreVanManager.resultHandler.onResult(14, PaymentErrorMessages.ERROR_405, 0, orderInfo);
                    return -1;
            }

            // price is optional: if reading it fails, the order's price stays as it was.
            try {
                int realPrice = responseJson.getInt("price");
                orderInfo.setPrice(realPrice);
            } catch (ServiceException e) {}

            // ERROR_203 and REQUEST_PENDING are returned without a report, leaving the caller to
            // act on them; every other status is reported, then returned.
            if (retCode != PaymentErrorMessages.ERROR_203 && retCode != PaymentErrorMessages.REQUEST_PENDING) {
                LanreVanManager.resultHandler.onResult(14, retCode, 0, orderInfo);
            }
            return retCode;
        } else {
            // Any HTTP code other than CHARGE_SUCCESS reports ERROR_501 and returns -1.
            LanreVanManager.resultHandler.onResult(14, PaymentErrorMessages.ERROR_501, 0, orderInfo);
            return -1;
        }
    }
}
