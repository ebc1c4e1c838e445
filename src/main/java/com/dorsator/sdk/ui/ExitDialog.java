/*
 * Shows a two-button confirmation dialog whose confirm button ends the whole process after
 * notifying its listener, while cancel notifies and then dismisses. Callers chain the setters to
 * store title, message, button labels and listeners, then show the dialog. The inherited onCreate
 * calls this class's initUI, which copies the stored values into the layout once.
 */
package com.dorsator.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsator.sdk.R;

public class ExitDialog extends GbDialog {

    /**
     * These fields hide the same-named ones in GbDialog. Every setter and initUI is overridden
     * here, so only these copies are read and written.
     */
    protected Button mConfirm;
    protected Button mCancel;
    protected GbDialogListener positiveListener;
    protected GbDialogListener negativeListener;

    public ExitDialog(Context context) {
        super(context);
    }

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected String title;
    protected String message;
    protected String positiveText;
    protected String negativeText;
    
    @Override
    protected void initUI() {
        setContentView(R.layout.layout_exit_dialog);
        setCanceledOnTouchOutside(false);
        mConfirm = findViewById(R.id.exit_dialog_confirm);
        mCancel = findViewById(R.id.exit_dialog_cancel);

        ((TextView) findViewById(R.id.exit_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.exit_dialog_content)).setText(message);

        ((TextView) findViewById(R.id.exit_dialog_confirm)).setText(positiveText);
        // A positive listener must be set before this button is pressed, because it is called
        // without a check. System.exit(0) then stops the process, so nothing that would normally
        // follow a click runs.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveListener.onClick();
                System.exit(0);
            }
        });

        ((TextView) findViewById(R.id.exit_dialog_cancel)).setText(negativeText);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeListener.onClick();
                ExitDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ExitDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public ExitDialog setNegativeText(String text, GbDialogListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    @Override
    public ExitDialog setPositiveText(String text, GbDialogListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    @Override
    public ExitDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
