/*
 * Adapts two parallel string arrays into a single-choice list whose rows are platform
 * CheckedTextViews, each showing a label and, when one exists, a smaller coloured subtitle beneath
 * it. Only the label array sets the row count and item values. getView reuses a recycled row
 * carrying a ViewHolder tag and rebuilds the HTML-styled text only when the cached strings differ.
 */
package app.lib.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import payment.lib.Strings;

public final class ChoiceListAdapter extends BaseAdapter {
	private String[] labels, subtitles;
	private LayoutInflater inflater;
	private Context context;

	static final class ViewHolder {
		public String subtitle;
		public String title;
	}

	public ChoiceListAdapter(Context context, final String[] labels, final String[] subtitles) {
		this.labels = labels;
		this.subtitles = subtitles;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return labels.length;
	}

	@Override
	public final Object getItem(int position) {
		return labels[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		CheckedTextView content;
		// A recycled view with no holder tag has no cached text, so a new row is inflated, padded,
		// sized and tagged instead.
		if (view == null || view.getTag() == null) {
			content = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, null);
			final int paddingX=Strings.dpToPx(context, 9f);
			final int paddingY=Strings.dpToPx(context, 6f);
			content.setPadding(paddingX, paddingY, paddingX, paddingY);
			content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			
			holder = new ViewHolder();
			content.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			content = (CheckedTextView) view;
		}

		final String label = position>=0 && position<labels.length ? labels[position] : null;
		// Subtitles are bounds-checked on their own array, which may be shorter; with 3 labels and
		// 2 subtitles, position 2 gets null and renders as a one-line row.
		final String subtitle = position>=0 && position<subtitles.length ? subtitles[position] : null;
		// Skipping setText when both strings match the holder avoids reparsing HTML for a row
		// rebound to the same item.
		if (!TextUtils.equals(label, holder.title) || !TextUtils.equals(subtitle, holder.subtitle)) {
			if (TextUtils.isEmpty(subtitle)) {
				content.setText(Html.fromHtml(String.format("<font color='#000000'>%s</font>",label)));
			} else {
				content.setText(Html.fromHtml(String.format("<font color='#000000'>%s</font><br><small><font color='#006010'>%s</small></font>", label, subtitle)));
			}
			holder.title = label;
			holder.subtitle = subtitle;
		}

		return content;
	}
}
