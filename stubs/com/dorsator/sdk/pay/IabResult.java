/*
 * Stand-in for the result type of the Google Play in-app billing helper (IabResult): a billing
 * response code and a message; 0 is success.
 */
package com.dorsator.sdk.pay;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The message is kept as given; the helper's IabResult adds the response's description to
        // it.
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return response + " " + message;
    }
}
