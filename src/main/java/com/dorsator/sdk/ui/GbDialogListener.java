/*
 * Callback invoked with no arguments when a dialog button is clicked.
 */
package com.dorsator.sdk.ui;

public interface GbDialogListener {
    void onClick();
}
