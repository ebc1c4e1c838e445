package com.dorsator.sdk.pay;

/**
 * Checked, so callers of Base64.decode must handle it.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String msg) {
        super(msg);
    }
}
