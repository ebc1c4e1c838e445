/*
 * Drives a countdown on a button: each tick writes the remaining whole seconds as its label, and
 * on finish the button is made clickable again with a message-table text and an optional receiver
 * is unregistered. Both callbacks cast the context to Activity and post the button update through
 * runOnUiThread, so the context passed in must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonCountDownTimer extends CountDownTimer {
	private Button button;
	private SmsCodeReceiver listener;
	private Context context;

	public ButtonCountDownTimer(long millisInFuture, long countDownInterval,
			Context context, Button button) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.button = button;
	}

	public ButtonCountDownTimer(long millisInFuture, long countDownInterval,
			Context context, Button button, SmsCodeReceiver listener) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.button = button;
		this.listener = listener;
	}

	@Override
	public void onFinish() {
		Logger.debug("timer finish");
		final Activity activity = (Activity) this.context;
		if (listener != null) {
			listener.unregister(listener);
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// 停止倒计时则设置可以发送验证码
				if (button != null) {
					button.setClickable(true);
					button.setText(PaymentMessages.getText((byte) 36));
				}
			}
		});

	}

	@Override
	public void onTick(final long millisUntilFinished) {
		final Activity activity = (Activity) this.context;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (button != null) {
					// Integer division floors the value, so 59500 ms remaining shows "59s".
					button.setText((millisUntilFinished / 1000) + "s");
				}
			}
		});
	}

}
