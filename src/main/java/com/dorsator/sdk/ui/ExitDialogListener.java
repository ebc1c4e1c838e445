/*
 * Adds no methods to GbDialogListener and is only a named subtype.
 */
package com.dorsator.sdk.ui;

public interface ExitDialogListener extends GbDialogListener{

}
