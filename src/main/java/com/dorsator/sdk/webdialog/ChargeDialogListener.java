package com.dorsator.sdk.webdialog;

/**
 * A close listener that also receives the pay page's result.
 */
public interface ChargeDialogListener extends WebViewDialogOnCloseListener {
    /**
     * @param result what the pay page set with setTopupResult, or null when it set nothing
     */
    void afterClose(String result);
}
