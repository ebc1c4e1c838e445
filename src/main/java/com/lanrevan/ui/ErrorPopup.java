package com.lanrevan.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.Utils;

/**
 * A tip shown just below an input of the pay screen with the reason the input was refused. A tap
 * anywhere closes it.
 */
public class ErrorPopup {

	private Activity activity;
	private PopupWindow popupWindow;
	private TextView messageView;

	public ErrorPopup(Activity activity) {
		this.activity = activity;
		View contentView = LayoutInflater.from(activity).inflate(Utils.getResourceId(activity, "layout", "bluep_error_tips"), null);
		this.messageView = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "tv_error_msg"));
		this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is set so outside touches can close the popup, and it is transparent so
		// only the layout shows.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorPopup.this.popupWindow.dismiss();
			}
		});
	}

	public void show(View anchor, String msg) {
		// Showing a popup over a finishing activity can throw for its gone window, so the tip is
		// dropped.
		if (this.activity.isFinishing()) {
			return;
		}
		this.messageView.setText(msg);
		// The same popup is reused, and each call replaces its text.
		this.popupWindow.showAsDropDown(anchor);
	}
}
