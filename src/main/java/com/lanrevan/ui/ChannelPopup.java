package com.lanrevan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import unnamed.Utils;

/**
 * The channel picker of the portrait pay screen: a list of the channels dropped down from the
 * selector row, with the current channel ticked. Picking a row closes it and tells the listener.
 */
public class ChannelPopup {

	public interface OnChannelSelectedListener {
		void onChannelSelected(String channel);
	}

	private Activity activity;
	private String selected;
	private List<String> channels;
	private PopupWindow popupWindow;
	private OnChannelSelectedListener listener;

	/**
	 * The channels list is kept by reference; the adapter and the click handler read it live.
	 */
	public ChannelPopup(Activity activity, String selected, List<String> channels) {
		this.activity = activity;
		this.selected = selected;
		this.channels = channels;

		ListView listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ChannelAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes first, then the listener hears the picked channel. With no
				// listener a pick only closes it.
				ChannelPopup.this.popupWindow.dismiss();
				if (ChannelPopup.this.listener != null) {
					// position indexes the same list the adapter shows.
					ChannelPopup.this.listener.onChannelSelected(ChannelPopup.this.channels.get(position));
				}
			}
		});
		// This width only holds until show sets it from the anchor.
		this.popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Outside taps close it. Being focusable, it takes the back key and keeps touches from the
		// screen below.
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
	}

	public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// The popup matches the selector row's width. Before layout the width is 0, so it falls
		// back to full width.
		this.popupWindow.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
		this.popupWindow.showAsDropDown(anchor);
	}

	@SuppressLint("DefaultLocale")
	class ChannelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ChannelPopup.this.channels.size();
		}

		@Override
		public Object getItem(int position) {
			return ChannelPopup.this.channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused. Only a fresh row is inflated, and every field below is reset
				// each time.
				convertView = LayoutInflater.from(ChannelPopup.this.activity).inflate(Utils.getResourceId(ChannelPopup.this.activity, "layout", "bluep_item_channel2"), null);
			}
			// Resources are looked up by name at runtime, so these names must exist in the app's
			// resources.
			ImageView icon = (ImageView) convertView.findViewById(Utils.getResourceId(ChannelPopup.this.activity, "id", "iv_channel_icon"));
			TextView nameView = (TextView) convertView.findViewById(Utils.getResourceId(ChannelPopup.this.activity, "id", "tv_channel_name"));
			ImageView selectedView = (ImageView) convertView.findViewById(Utils.getResourceId(ChannelPopup.this.activity, "id", "iv_selected"));
			View divider = convertView.findViewById(Utils.getResourceId(ChannelPopup.this.activity, "id", "divider"));

			String channelName = ChannelPopup.this.channels.get(position);
			// The icon is named from the lowercased channel, e.g. "ABC" gives bluep_icon_abc.
			icon.setImageResource(Utils.getResourceId(ChannelPopup.this.activity, "drawable", "bluep_icon_" + channelName.toLowerCase()));
			nameView.setText(Utils.getPaymentDisplayName(channelName));
			// The tick compares ignoring case. INVISIBLE keeps its space, so the rows stay
			// aligned.
			selectedView.setVisibility(channelName.equalsIgnoreCase(ChannelPopup.this.selected) ? View.VISIBLE : View.INVISIBLE);
			// The last row has no divider.
			divider.setVisibility(position == ChannelPopup.this.channels.size() - 1 ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
