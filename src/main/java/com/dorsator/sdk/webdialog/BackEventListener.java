/*
 * A single no-argument callback, which AccountDialog sets for back presses.
 */
package com.dorsator.sdk.webdialog;

public interface BackEventListener {
    void action();
}
