package com.dorsator.sdk.webdialog;

/**
 * What a WebViewDialog tells when it closes; ChargeDialogListener is the kind that is told.
 */
public interface WebViewDialogOnCloseListener {
}
