/*
 * Forwards a click to onDebouncedClick only if more than 60 seconds have passed since the last
 * forwarded click; other clicks are dropped.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;

/** 防止按钮被连续点击
 */
public abstract class DebouncedClickListener implements
		View.OnClickListener
{
	public long lastClickTime = 0;

	public abstract void onDebouncedClick(View v);

	@Override
	public void onClick(View v)
	{
		long nowTime = Calendar.getInstance().getTimeInMillis();
		long timeDiff = nowTime - lastClickTime;
		if (timeDiff > 60 * 1000) {
			lastClickTime = nowTime;
			onDebouncedClick(v);
		}
	}
}
