package com.dorsator.sdk.share;

/**
 * msg is passed on as the exception's message.
 */
public class FacebookNotInstalledException extends Exception {
    public FacebookNotInstalledException(String msg) {
        super(msg);
    }
}
