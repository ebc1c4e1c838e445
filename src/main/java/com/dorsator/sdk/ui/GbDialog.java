/*
 * Provides the base two-button dialog. Builder-style setters record the title, message, button
 * labels and listeners, and onCreate, which Android runs on the first show, calls initUI to
 * inflate the layout and wire the buttons. Subclasses override initUI to change what the buttons
 * do while reusing onCreate. Values set after the first show do not reach the views, because
 * initUI reads the fields only at that point.
 */
package com.dorsator.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsator.sdk.R;

public class GbDialog extends Dialog {

    protected Context mContext;

    protected Button mConfirm;
    protected Button mCancel;
    protected GbDialogListener positiveListener;
    protected GbDialogListener negativeListener;

    public GbDialog(Context context) {
        // Without an explicit theme, the ExitDialog style is applied.
        super(context, R.style.ExitDialog);
        mContext = context;
    }

    public GbDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected String title;
    protected String message;
    protected String positiveText;
    protected String negativeText;

    protected void initUI() {
        setContentView(R.layout.layout_exit_dialog);
        setCanceledOnTouchOutside(false);
        mConfirm = findViewById(R.id.exit_dialog_confirm);
        mCancel = findViewById(R.id.exit_dialog_cancel);

        ((TextView) findViewById(R.id.exit_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.exit_dialog_content)).setText(message);

        ((TextView) findViewById(R.id.exit_dialog_confirm)).setText(positiveText);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveListener.onClick();
            }
        });

        ((TextView) findViewById(R.id.exit_dialog_cancel)).setText(negativeText);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative listener runs before dismissal and must not be null. The positive
                // button, by contrast, leaves the dialog open.
                negativeListener.onClick();
                GbDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI is dispatched virtually, so a subclass override runs here instead of this
        // version.
        initUI();
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public GbDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public GbDialog setNegativeText(String text, GbDialogListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public GbDialog setPositiveText(String text, GbDialogListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public GbDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
