/*
 * Builds and runs a payment form for one order, choosing between a landscape layout with an inline
 * channel list and a portrait layout with a popup selector, depending on
 * LanreVanManager2.isSandbox(). onCreate reads the order, binds the shared views in initViews,
 * then has loadChannels fill the shared channels list and switches back to the UI thread to pick
 * the first channel. showChannel is the single place that swaps the visible input group, price
 * list, icon and submit state for a channel name. submitListener validates the inputs on a worker
 * thread and calls the matching LanreVanManager2 method with paymentCallback. PaymentCallback
 * marks rejected card inputs, hands every result to the host callback, and closes the screen on
 * success.
 */
package com.lanrevan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BlueMessage;
import unnamed.LanreVanManager;
import unnamed.LanreVanManager2;
import unnamed.ChargeUrls;
import unnamed.DebouncedClickListener;
import unnamed.HttpUtil;
import unnamed.PayManager;
import unnamed.PaymentErrorMessages;
import unnamed.PaymentInfo;
import unnamed.PaymentMessages;
import unnamed.Utils;
import unnamed.PrepareTask;
import unnamed.ServiceException;

/**
 * Payment screen for one order, passed in as the "entry" extra. It loads the channel list, shows
 * the inputs the chosen channel needs, and hands the submit to LanreVanManager2. Results go back to
 * the caller's PrepareTask.
 */
public class PayUIActivity extends Activity {

	/**
	 * These three views are bound only in setupPaymentViews, which runs on the portrait path, so
	 * they stay null otherwise and showChannel checks them before use.
	 */
	private TextView paymentLabel ;
	private ImageView channelIcon;
	private RelativeLayout channelSelector;

	/**
	 * Input groups. After showChannel, exactly one of smsLayout, bluecoinsLayout, mobifoneLayout
	 * and dtacLayout is visible, picked by the channel's branch there.
	 */
	private LinearLayout mobifoneLayout;
	private LinearLayout dtacLayout;

	private LinearLayout cancelLayout;
	private TextView cancelText;

	private TextView propsNameView;
	private TextView priceView;
	private LinearLayout priceLayout;

	/**
	 * cardNo1Input serves the single-code card channels. cardNoInput and serialNoInput serve the
	 * card-plus-serial channels and share cardNoLayout as their frame. showChannel empties all
	 * three on every channel switch.
	 */
	private EditText cardNo1Input;
	private EditText cardNoInput;
	private EditText serialNoInput;

	/**
	 * smsLayout holds only the tips text and is reused by the SMS, wallet, offline and
	 * unrecognised branches of showChannel, each with its own tip.
	 */
	private LinearLayout bluecoinsLayout;
	private LinearLayout smsLayout;

	/**
	 * Host PrepareTask from LanreVanManager.getCallback(); may be null. Its onPrepared supplies
	 * preparedValue before each submit, and its onFinished receives every result relayed by
	 * paymentCallback.
	 */
	private PrepareTask callback;

	private LanreVanManager2 payService;

	/**
	 * orderInfo comes from the "entry" extra and is read by initViews and every pay call.
	 * preparedValue is refreshed on a submit only when callback is non-null; otherwise it keeps
	 * its previous value, null at first.
	 */
	private PaymentInfo orderInfo;
	private String preparedValue;

	private Button submitButton;

	/**
	 * Holds the display name as listed, for example "SMS". It is replaced by the first loaded
	 * channel before the form is shown, and submit lowercases it before matching.
	 */
	private String selectedChannel = "SMS";
	/**
	 * May be swapped for a new list object by the loader thread. A ChannelAdapter keeps whichever
	 * list object it was built with, so setupChannelList builds a fresh adapter.
	 */
	private List<String> channels;
	/**
	 * Set by showChannel for the current channel; shared by the inline PriceAdapter and the price
	 * dialog.
	 */
	private List<Map<String,String>> priceList;


	/**
	 * These four are bound only by initListViews on the landscape path and stay null on the
	 * portrait path.
	 */
	private ListView listView;
	private ScrollView scrollView;
	private ChannelAdapter channelAdapter;
	private PriceAdapter priceAdapter;
	private WrapListView exchangeList;

	private LinearLayout exchangeLayout;
	private TextView exchangeLabel;

	/**
	 * Frame layouts whose background switches between the normal input drawable and the error
	 * drawable set on failed validation or a rejected PIN.
	 */
	private LinearLayout cardNo1Layout;
	private LinearLayout cardNoLayout;
	private TextView tipsView;
	private TextView labelCardNo1;
	private TextView labelCardNo;
	private TextView labelSerialNo;
	private TextView cardTipsView;

	@SuppressLint("ClickableViewAccessibility")
	private void initViews(){
		this.cancelLayout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "ll_cancel"));
		this.cancelText = (TextView) this.findViewById(Utils.getResourceId(this, "id", "tv_cancel"));
		this.priceLayout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "ll_price"));
		this.propsNameView = (TextView) this.findViewById(Utils.getResourceId(this, "id", "tv_propsname"));
		this.priceView = (TextView) this.findViewById(Utils.getResourceId(this, "id", "tv_price"));
		this.smsLayout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "view1"));
		this.bluecoinsLayout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "view2"));
		this.mobifoneLayout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "view3"));
		this.dtacLayout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "view4"));
		this.cardNo1Layout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "ll_card_no1"));
		this.cardNoLayout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "ll_card_no"));
		this.tipsView = (TextView) this.findViewById(Utils.getResourceId(this, "id", "tv_tips"));
		this.labelCardNo1 = (TextView) this.findViewById(Utils.getResourceId(this, "id", "label_card_no1"));
		this.labelCardNo = (TextView) this.findViewById(Utils.getResourceId(this, "id", "label_card_no"));
		this.labelSerialNo = (TextView) this.findViewById(Utils.getResourceId(this, "id", "label_serial_no"));
		this.cardNo1Input = (EditText) this.findViewById(Utils.getResourceId(this, "id", "et_card_no1"));
		this.cardNoInput = (EditText) this.findViewById(Utils.getResourceId(this, "id", "et_card_no"));
		this.serialNoInput = (EditText) this.findViewById(Utils.getResourceId(this, "id", "et_serial_no"));
		// These two inputs have no wrapping frame, so their own background carries the normal or
		// error drawable.
		this.happySerialInput = (EditText) this.findViewById(Utils.getResourceId(this, "id", "happy_serial"));
		this.happyCardInput = (EditText) this.findViewById(Utils.getResourceId(this, "id", "happy_cardno"));
		this.cardTipsView = (TextView) this.findViewById(Utils.getResourceId(this, "id", "tv_card_tips"));
		this.submitButton = (Button) this.findViewById(Utils.getResourceId(this, "id", "btn_submit"));

		this.exchangeLayout = (LinearLayout) this.findViewById(Utils.getResourceId(this, "id", "view_exchange"));
		this.exchangeLabel = (TextView) this.findViewById(Utils.getResourceId(this, "id", "tv_label_exchange"));

		// All fixed texts come from PaymentMessages by numeric key; the same key is reused where
		// two views show the same text.
		this.submitButton.setText(PaymentMessages.getText((byte) 37));
		this.submitButton.setOnClickListener(this.submitListener);

		this.propsNameView.setText(this.orderInfo.getPropsName());
		// For THB the price string is parsed as an int and divided by 100 with integer division,
		// so "12345" shows as "123THB". Other currencies are shown unchanged, so "5000" with "VND"
		// shows "5000VND". A THB price that is not an integer string throws NumberFormatException
		// here.
		this.priceView.setText(this.orderInfo.getCurrency().equalsIgnoreCase("THB") ? Integer.parseInt(this.orderInfo.getPrice()) / 100 + this.orderInfo.getCurrency() : this.orderInfo.getPrice() + this.orderInfo.getCurrency() );

		this.labelCardNo1.setText(PaymentMessages.getText((byte) 38));
		this.labelCardNo.setText(PaymentMessages.getText((byte) 38));
		this.labelSerialNo.setText(PaymentMessages.getText((byte) 39));
		this.cardNo1Input.setHint(PaymentMessages.getText((byte) 40));
		this.cardNoInput.setHint(PaymentMessages.getText((byte) 40));
		this.serialNoInput.setHint(PaymentMessages.getText((byte) 41));
		this.happySerialInput.setHint(PaymentMessages.getText((byte) 39));
		this.happyCardInput.setHint(PaymentMessages.getText((byte) 38));
		this.exchangeLabel.setText(PaymentMessages.getText((byte) 53));

		this.cardTipsView.setText(PaymentMessages.getText((byte) 52));

		// Cancel only closes the screen; nothing is sent to callback from this path.
		this.cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Gives press feedback by recolouring the cancel text on down and up. It returns false so
		// the touch still reaches the click listener above.
		this.cancelLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					PayUIActivity.this.cancelText.setTextColor(0xff888888);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					PayUIActivity.this.cancelText.setTextColor(0xffffffff);
				}
				return false;
			}
		});

		// Debounced, so repeated taps within the listener's window open the wallet only once.
		this.cardTipsView.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onDebouncedClick(View v) {
				Utils.callWallet(PayUIActivity.this);

			}
		});

		// Touching an input clears the error frame left by a failed submit or a rejected PIN.
		// Returning false lets the EditText still take focus and show the keyboard.
		this.cardNo1Input.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PayUIActivity.this.cardNo1Layout.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_bg"));
				return false;
			}
		});
		this.cardNoInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PayUIActivity.this.cardNoLayout.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_bg"));
				return false;
			}
		});
		// The serial input resets cardNoLayout, not a frame of its own, because both
		// card-plus-serial inputs sit in that one frame.
		this.serialNoInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PayUIActivity.this.cardNoLayout.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_bg"));
				return false;
			}
		});
		this.happySerialInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PayUIActivity.this.happySerialInput.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_bg"));
				return false;
			}
		});
		this.happyCardInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PayUIActivity.this.happyCardInput.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_bg"));
				return false;
			}
		});
	}

	/**
	 * loadChannels calls this exactly once per call, on whichever thread finished the load.
	 */
	interface CompletionCallback{
		void complete();
	}

	/**
	 * If Utils.getNetworkType reports "unknow", it builds the list locally and completes
	 * synchronously on the caller's thread. Otherwise it requests the list on a new thread and
	 * falls back to buildChannelList when the result is empty. Either way channels is non-empty
	 * when completion runs, which lets callers read index 0. Callers must hop to the UI thread
	 * themselves, as onCreate does.
	 */
	private void loadChannels(final CompletionCallback completion){

		if(this.channels == null){
			this.channels = new ArrayList<String>();
		}

		if("unknow".equals(Utils.getNetworkType(this))){
			this.buildChannelList();
			completion.complete();
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					String lang = Utils.getLanguage(PayUIActivity.this);
					String host = ChargeUrls.getHostByLocale(lang);
					// With countryCode 66, language "th" and product id "p", this gives
					// "fwflag=channel&countryCode=66&lan=th&productId=p".
					String content = "fwflag=channel&countryCode="+PayManager.countryCode+"&lan="+lang+"&productId="+PayManager.getProductId();
					String msg = null;
					// On ServiceException msg stays null. Any failure in the next block, including
					// a null or non-JSON body, lands in one of the catch blocks and leaves
					// channels as it was.
					try {
						msg = HttpUtil.httpGet(PayUIActivity.this, host, content, null).getBody();
					} catch (ServiceException e1) {
						e1.printStackTrace();
					}
					try {
						Log.i("LanreVan", msg);
						JSONObject json = new JSONObject(msg);
						// The current list is replaced only when the reply has a "channels" array.
						// Otherwise the earlier contents stay. The reply fills a new list, so the
						// list an adapter may be showing is not changed off the UI thread.
						if(json.has("channels")){
							List<String> loaded = new ArrayList<String>();
							JSONArray array = json.getJSONArray("channels");
							for(int i = 0 ; i < array.length() ; i++){
								loaded.add(array.getString(i));
							}
							PayUIActivity.this.channels = loaded;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
					// This also covers a reply whose "channels" array is empty, since the new list
					// is empty and triggers the fallback.
					if(PayUIActivity.this.channels.isEmpty()){
						PayUIActivity.this.buildChannelList();
					}
					completion.complete();
				}
			}).start();
		}

	}

	@SuppressLint("DefaultLocale")
	private void showChannel(String channelName){
		// getPriceList receives the lowercased name, so "SMS" is looked up as "sms".
		this.priceList = this.getPriceList(channelName.toLowerCase());
		if(this.priceAdapter != null){
			this.priceAdapter.setData(this.priceList);
		}
		if(this.submitListener != null){
			// Clearing the debounce timestamp lets the first tap after a channel switch go
			// through, even if it follows a submit closely.
			this.submitListener.lastClickTime = 0;
		}
		this.submitButton.setBackgroundResource(Utils.getResourceId(this, "drawable", "bluep_ui_confirm_bg_selector"));
		this.submitButton.setEnabled(true);
		this.exchangeLayout.setVisibility(View.GONE);
		this.priceLayout.setVisibility(View.VISIBLE);
		this.cardTipsView.setVisibility(View.GONE);
		if(this.channelIcon != null){
			// The icon drawable name is built from the lowercased channel, so "SMS" uses
			// "bluep_icon_sms".
			this.channelIcon.setImageResource(Utils.getResourceId(this, "drawable", "bluep_icon_" + channelName.toLowerCase()));
		}

		if(this.scrollView != null){
			this.scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
		if(this.paymentLabel != null){
			this.paymentLabel.setText(Utils.getPaymentDisplayName(channelName));
		}

		this.cardNoLayout.setBackgroundResource(Utils.getResourceId(this, "drawable", "bluep_ui_input_bg"));
		this.cardNo1Layout.setBackgroundResource(Utils.getResourceId(this, "drawable", "bluep_ui_input_bg"));
		this.happySerialInput.setBackgroundResource(Utils.getResourceId(this, "drawable", "bluep_ui_input_bg"));
		this.happyCardInput.setBackgroundResource(Utils.getResourceId(this, "drawable", "bluep_ui_input_bg"));

		this.cardNo1Input.getEditableText().clear();
		this.cardNoInput.getEditableText().clear();
		this.serialNoInput.getEditableText().clear();

		// Matching ignores case, so the name may arrive as listed or lowercased. The six plain
		// branches differ only in the tip text key.
		if("SMS".equalsIgnoreCase(channelName)){
			this.smsLayout.setVisibility(View.VISIBLE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.GONE);
			this.tipsView.setText(PaymentMessages.getText((byte) 45));
		}else if("line".equalsIgnoreCase(channelName)) {
			this.smsLayout.setVisibility(View.VISIBLE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.GONE);
			this.tipsView.setText(PaymentMessages.getText((byte) 46));
        }else if("vnbank".equalsIgnoreCase(channelName)) {
			this.smsLayout.setVisibility(View.VISIBLE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.GONE);
			this.tipsView.setText(PaymentMessages.getText((byte) 47));
        }else if("idbank".equalsIgnoreCase(channelName)) {
			this.smsLayout.setVisibility(View.VISIBLE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.GONE);
			this.tipsView.setText(PaymentMessages.getText((byte) 50));
        }else if("atm".equalsIgnoreCase(channelName)) {
			this.smsLayout.setVisibility(View.VISIBLE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.GONE);
			this.tipsView.setText(PaymentMessages.getText((byte) 48));
        }else if("otc".equalsIgnoreCase(channelName)) {
			this.smsLayout.setVisibility(View.VISIBLE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.GONE);
			this.tipsView.setText(PaymentMessages.getText((byte) 49));
        }else if("bluecoins".equalsIgnoreCase(channelName) ||
				"12call".equalsIgnoreCase(channelName) ||
				"truemoney".equalsIgnoreCase(channelName) ||
				"indomog".equalsIgnoreCase(channelName) ||
				"lytocard".equalsIgnoreCase(channelName)){
			// Single-code card channels: price row hidden, one card input shown, and the exchange
			// entry shown only when this channel has prices.
			this.priceLayout.setVisibility(View.GONE);
			this.smsLayout.setVisibility(View.GONE);
			this.bluecoinsLayout.setVisibility(View.VISIBLE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.GONE);
			if(this.priceList != null && !this.priceList.isEmpty()){
				exchangeLayout.setVisibility(View.VISIBLE);
			}
			// Only the first name of this group gets the tip link that opens the wallet through
			// Utils.callWallet.
			if("bluecoins".equalsIgnoreCase(channelName)){
				this.cardTipsView.setVisibility(View.VISIBLE);
			}
		}else if("mobifone".equalsIgnoreCase(channelName) ||
				"vinaphone".equalsIgnoreCase(channelName) ||
				"viettel".equalsIgnoreCase(channelName)||
				"vtc".equalsIgnoreCase(channelName)){
			// Card-plus-serial channels: the card and serial inputs are shown, with the same
			// exchange rule as above.
			this.priceLayout.setVisibility(View.GONE);
			this.smsLayout.setVisibility(View.GONE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.VISIBLE);
			this.dtacLayout.setVisibility(View.GONE);
			if(this.priceList != null && !this.priceList.isEmpty()){
				exchangeLayout.setVisibility(View.VISIBLE);
			}
		}else if("dtac".equalsIgnoreCase(channelName) || "happy".equalsIgnoreCase(channelName)) {
			// Combined channels: separate serial and card inputs, which submit later joins into
			// one string.
			this.priceLayout.setVisibility(View.GONE);
			this.smsLayout.setVisibility(View.GONE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.VISIBLE);
			if (this.priceList != null && !this.priceList.isEmpty()) {
				exchangeLayout.setVisibility(View.VISIBLE);
			}
		}else{
			// Any name no branch matches, such as one the server sends but this screen lacks,
			// shows "Not support" and disables submit with the disabled drawable. submitListener
			// has no branch for such names either.
			this.smsLayout.setVisibility(View.VISIBLE);
			this.bluecoinsLayout.setVisibility(View.GONE);
			this.mobifoneLayout.setVisibility(View.GONE);
			this.dtacLayout.setVisibility(View.GONE);
			this.tipsView.setText("Not support");
            this.submitButton.setBackgroundResource(Utils.getResourceId(this, "drawable", "bluep_ui_confirm_bg_enable"));
            this.submitButton.setEnabled(false);
        }
	}

	/**
	 * Regional defaults used when no server list arrives. Each of the three regional lists has six
	 * entries, starting with "SMS", and the first entry becomes the default selection.
	 */
	private List<String> thaiChannels = new ArrayList<String>(){
		{
			this.add("SMS");
			this.add("BlueCoins");
			this.add("12call");
			this.add("TrueMoney");
			this.add("Happy");
			this.add("Line");
		}
	};

	private List<String> vietnamChannels = new ArrayList<String>(){
		{
			this.add("SMS");
			this.add("VNBank");
			this.add("Viettel");
			this.add("Mobifone");
			this.add("Vinaphone");
			this.add("VTC");
		}
	};

	private List<String> indonesiaChannels = new ArrayList<String>(){
		{
			this.add("SMS");
			this.add("ATM");
			this.add("OTC");
			this.add("IDBank");
			this.add("Indomog");
			this.add("LytoCard");
		}
	};

	/**
	 * 16 entries: "SMS" followed by the non-SMS entries of thaiChannels, vietnamChannels and
	 * indonesiaChannels, in that order.
	 */
	private List<String> allChannels = new ArrayList<String>(){
		{
			this.add("SMS");
			this.add("BlueCoins");
			this.add("12call");
			this.add("TrueMoney");
			this.add("Happy");
			this.add("Line");
			this.add("VNBank");
			this.add("Viettel");
			this.add("Mobifone");
			this.add("Vinaphone");
			this.add("VTC");
			this.add("ATM");
			this.add("OTC");
			this.add("IDBank");
			this.add("Indomog");
			this.add("LytoCard");
		}
	};

	/**
	 * Clears and refills the existing channels object instead of replacing it, so an adapter
	 * already holding that list sees the new contents. The list is chosen by
	 * PayManager.countryCode (62, 66, 84, 86) and otherwise by device language. It returns the
	 * field itself, never a copy.
	 */
	private List<String> buildChannelList(){
		if(this.channels == null){
			this.channels = new ArrayList<String>();
		}
		this.channels.clear();
		switch(PayManager.countryCode){
			case 62:
				this.channels.addAll(this.indonesiaChannels);
				break;
			case 66:
				this.channels.addAll(this.thaiChannels);
				break;
			case 84:
				this.channels.addAll(this.vietnamChannels);
				break;
			case 86:
				this.channels.addAll(this.allChannels);
				break;
			default:
				// no known country code: choose by the device language
				String lang = Utils.getLanguage(this);
				// A language of "th" or "th-TH" gets thaiChannels. Every language not named here,
				// like "zh" and "zh-HK", gets allChannels.
				if(lang.equals("th") || lang.equals("th-TH")){
					this.channels.addAll(this.thaiChannels);
				}else if(lang.equals("vn")){
					this.channels.addAll(this.vietnamChannels);
				}else if(lang.equals("id")){
					this.channels.addAll(this.indonesiaChannels);
				}else if(lang.equals("zh") || lang.equals("zh-HK")){
					this.channels.addAll(this.allChannels);
				}else{
					this.channels.addAll(this.allChannels);
				}
				break;
		}
		return this.channels;
	}

	/**
	 * Delegates to Utils.getPriceList with the name it is given; showChannel always passes it
	 * lowercased.
	 */
	public List<Map<String,String>> getPriceList(String channelName){
		return Utils.getPriceList(this, channelName);
	}

	@SuppressLint("DefaultLocale")
	class ChannelAdapter extends BaseAdapter{

		private List<String> channelList;
		private int selected = -1;

		public ChannelAdapter(List<String> channelList){
			this.channelList = channelList;
		}

		public void setSelected(int selected){
			this.selected = selected;
		}

		@Override
		public int getCount() {
			return this.channelList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.channelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelViewHolder holder;
			if(convertView == null){
				holder = new ChannelViewHolder();
				convertView = LayoutInflater.from(PayUIActivity.this).inflate(Utils.getResourceId(PayUIActivity.this, "layout", "bluep_item_channel1"), null);
				holder.icon = (ImageView) convertView.findViewById(Utils.getResourceId(PayUIActivity.this, "id", "iv_channel_icon"));
				holder.nameView = (TextView) convertView.findViewById(Utils.getResourceId(PayUIActivity.this, "id", "tv_channel_name"));
				holder.divider = convertView.findViewById(Utils.getResourceId(PayUIActivity.this, "id", "divider"));
				convertView.setTag(holder);
			}else{
				holder = (ChannelViewHolder)convertView.getTag();
			}
			String channelName = this.channelList.get(position);
			holder.icon.setImageResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_icon_" + channelName.toLowerCase()));
			holder.nameView.setText(Utils.getPaymentDisplayName(channelName));
			// The selected row uses the pressed drawable and hides its divider. Every other row
			// shows a divider except the last row, so no line appears under the list.
			if(position == this.selected){
				convertView.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_channel1_pressed"));
				holder.divider.setVisibility(View.GONE);
			}else{
				convertView.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_channel1_normal"));
				holder.divider.setVisibility(View.VISIBLE);
				if(position == this.channelList.size() - 1){
					holder.divider.setVisibility(View.GONE);
				}else{
					holder.divider.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		class ChannelViewHolder{
			public ImageView icon;
			public TextView nameView;
			public View divider;
		}
	}

	/**
	 * Renders one row per price map. style 1 (the inline list) never shows dividers, while style 2
	 * (the dialog) shows them between rows. isEnabled returning false keeps rows from being
	 * selected or clicked.
	 */
	class PriceAdapter extends BaseAdapter{
		private List<Map<String,String>> prices;
		private String currency;
		private int style; //1:list, 2:dialog

		public PriceAdapter(List<Map<String,String>> prices, String currency, int style){
			this.prices = prices;
			this.currency = currency;
			this.style = style;
		}

		public void setData(List<Map<String,String>> prices){
			this.prices = prices;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.prices.size();
		}

		@Override
		public Object getItem(int position) {
			return this.prices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PriceViewHolder holder;
			if(convertView == null){
				holder = new PriceViewHolder();
				convertView = LayoutInflater.from(PayUIActivity.this).inflate(Utils.getResourceId(PayUIActivity.this, "layout", "bluep_item_price"), null);
				holder.nameView = (TextView) convertView.findViewById(Utils.getResourceId(PayUIActivity.this, "id", "tv_name"));
				holder.divider = convertView.findViewById(Utils.getResourceId(PayUIActivity.this, "id", "divider"));
				convertView.setTag(holder);
			}else{
				holder = (PriceViewHolder) convertView.getTag();
			}

			// Only the first entry from each map's iterator is shown, as value " = " key plus
			// currency. For THB the key is parsed and divided by 100 like the order price, so
			// {"10000":"100 coins"} shows "100 coins = 100THB". For VND {"20000":"200 coins"}
			// shows "200 coins = 20000VND".
			Map<String,String> price = this.prices.get(position);
			Iterator<Map.Entry<String, String>> iterator = price.entrySet().iterator();
			if(iterator.hasNext()){
				Map.Entry<String,String> entry = iterator.next();
				holder.nameView.setText(entry.getValue() + " = " + (this.currency.equals("THB") ? "" + Integer.parseInt(entry.getKey()) / 100 : entry.getKey()) + this.currency);
			}
			if(this.style == 1){
				holder.divider.setVisibility(View.GONE);
			}else{
				if(position == this.prices.size() - 1){
					holder.divider.setVisibility(View.GONE);
				}else{
					holder.divider.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		class PriceViewHolder{
			public TextView nameView;
			public View divider;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which happens below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.orderInfo = (PaymentInfo) this.getIntent().getExtras().getSerializable("entry");
		this.payService = LanreVanManager2.getInstance();
		this.callback = LanreVanManager.getCallback();

		if(this.orderInfo == null){
			this.finish();
		}else{
			// The landscape layout carries the inline channel list and scroll view. The portrait
			// layout carries the popup selector instead.
			if(LanreVanManager2.isSandbox()){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				this.setContentView(Utils.getResourceId(this, "layout", "bluep_activity_pay_ui_landscape"));
			}else{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.setContentView(Utils.getResourceId(this, "layout", "bluep_activity_pay_ui_portrait"));
			}
			this.initViews();
			if(LanreVanManager2.isSandbox()){
				// On this path a locally built list is shown at once; setupChannelList later swaps
				// in the loaded list.
				this.initListViews();
			}

			// The loading indicator stays until complete() posts back to the UI thread. Views are
			// touched only inside that posted Runnable because complete() may run on the loader
			// thread.
			Utils.showLoading(this, "", "");
			this.loadChannels(new CompletionCallback() {

				@Override
				public void complete() {
					PayUIActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Utils.hideLoading();
							if(LanreVanManager2.isSandbox()){
								PayUIActivity.this.setupChannelList();
							}else{
								PayUIActivity.this.setupPaymentViews();
							}
						}
					});
				}
			});

		}

	}

	/**
	 * Landscape path only. showChannel runs before priceAdapter exists, so its null check skips
	 * the adapter update. The adapter is then created with the priceList that showChannel just
	 * set.
	 */
	private void initListViews(){
		this.listView = (ListView) this.findViewById(Utils.getResourceId(this, "id", "listview"));
		this.scrollView = (ScrollView) this.findViewById(Utils.getResourceId(this, "id", "scrollview"));
		this.exchangeList = (WrapListView) findViewById(Utils.getResourceId(this, "id", "list_exchange"));

		this.channelAdapter = new ChannelAdapter(this.buildChannelList());
		this.listView.setAdapter(this.channelAdapter);
		this.channelAdapter.setSelected(0);
		this.channelAdapter.notifyDataSetInvalidated();
		// Index 0 exists because every list buildChannelList can produce is non-empty.
		this.selectedChannel = this.channels.get(0);
		this.showChannel(selectedChannel);

		this.exchangeList.setClickable(false);
		this.priceAdapter = new PriceAdapter(this.priceList, Utils.getCurrencyCode(PayManager.countryCode), 1);
		this.exchangeList.setAdapter(this.priceAdapter);

		// A row tap moves the highlight, stores the row's name as selectedChannel, and rebuilds
		// the form for it.
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PayUIActivity.this.channelAdapter.setSelected(position);
				PayUIActivity.this.channelAdapter.notifyDataSetInvalidated();
				String channelName = (String)PayUIActivity.this.channelAdapter.getItem(position);
				PayUIActivity.this.selectedChannel = channelName;
				PayUIActivity.this.showChannel(channelName);

			}
		});
	}

	/**
	 * A new adapter is needed because loadChannels may have replaced channels with a different
	 * list object than the one initListViews used.
	 */
	private void setupChannelList() {
		this.channelAdapter = new ChannelAdapter(this.channels);
		this.listView.setAdapter(this.channelAdapter);
		this.channelAdapter.setSelected(0);
		this.channelAdapter.notifyDataSetInvalidated();
		this.selectedChannel = this.channels.get(0);

		this.showChannel(this.selectedChannel);
	}

	/**
	 * Portrait path. Binds the selector views, shows the first channel, and wires the selector and
	 * exchange entry. A fresh ChannelPopup is built on each tap from the current selection and
	 * channel list, and its listener updates selectedChannel and calls showChannel.
	 */
	private void setupPaymentViews() {
		this.paymentLabel = (TextView) findViewById(Utils.getResourceId(this, "id", "tv_label_payment"));
		this.channelIcon = (ImageView) findViewById(Utils.getResourceId(this, "id", "iv_channel_icon"));
		this.channelSelector = (RelativeLayout) findViewById(Utils.getResourceId(this, "id", "rl_select_channel"));

		this.paymentLabel.setText(PaymentMessages.getText((byte) 42));

		this.selectedChannel = this.channels.get(0);
		this.showChannel(this.selectedChannel);

		this.channelSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayUIActivity.this.channelPopup = new ChannelPopup(PayUIActivity.this, PayUIActivity.this.selectedChannel, PayUIActivity.this.channels);
				PayUIActivity.this.channelPopup.show(PayUIActivity.this.channelSelector);
				PayUIActivity.this.channelPopup.setOnChannelSelectedListener(new ChannelPopup.OnChannelSelectedListener(){

					@Override
					public void onChannelSelected(String payment) {
						PayUIActivity.this.selectedChannel = payment;
						PayUIActivity.this.showChannel(payment);
					}
				});
			}
		});

		// The exchange entry is visible only when prices exist, but the check is repeated here
		// because showPriceListDialog reads row 0 and would fail on an empty list.
		this.exchangeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PayUIActivity.this.priceList != null && !PayUIActivity.this.priceList.isEmpty()){
					PayUIActivity.this.showPriceListDialog();
				}
			}
		});
	}

	private ErrorPopup errorPopup;
	private ChannelPopup channelPopup;
	private EditText happySerialInput;
	private EditText happyCardInput;

	/**
	 * show() runs before setContentView so that the AlertDialog installs its default layout first,
	 * and the inflated layout then replaces it. Doing it the other way round, the default layout
	 * would be put in on top.
	 */
	private void showPriceListDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		View view = LayoutInflater.from(this).inflate(Utils.getResourceId(this, "layout", "bluep_pay_list"), null);
		TextView title = (TextView) view.findViewById(Utils.getResourceId(this, "id", "tv_title"));
		ImageView btnClose = (ImageView) view.findViewById(Utils.getResourceId(this, "id", "btn_close"));
		ListView list = (ListView) view.findViewById(Utils.getResourceId(this, "id", "listview"));

		title.setText(PaymentMessages.getText((byte) 53));
		PriceAdapter adapter = new PriceAdapter(PayUIActivity.this.priceList, Utils.getCurrencyCode(PayManager.countryCode), 2);
		// The list height is capped at two thirds of the screen. One row is measured unconstrained
		// and multiplied by the row count. With a 1920 px screen the cap is 1280; 15 rows of 96 px
		// give 1440 and so use the cap and scroll, while 10 rows give 960 and wrap content.
		int maxListHeight = Utils.getScreenHeight(this) * 2 / 3;
		View itemView = adapter.getView(0, null, list);
		itemView.measure(0, 0);
		int totalHeight = itemView.getMeasuredHeight() * PayUIActivity.this.priceList.size();
		if(totalHeight > maxListHeight){
			ViewGroup.LayoutParams lp = list.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = maxListHeight;
			list.setLayoutParams(lp);
		}else{
			ViewGroup.LayoutParams lp = list.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			list.setLayoutParams(lp);
		}
		list.setClickable(false);
		list.setAdapter(adapter);

		dlg.setContentView(view);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Touches outside the dialog do not close it; the close button dismisses it.
		dlg.setCanceledOnTouchOutside(false);
	}

	@SuppressLint("DefaultLocale")
	private DebouncedClickListener submitListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View v) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The lowercased name is also what the pay methods receive as the channel, so
					// "SMS" is sent as "sms".
					String channel = PayUIActivity.this.selectedChannel.toLowerCase();
					if(PayUIActivity.this.callback != null){
						PayUIActivity.this.preparedValue = PayUIActivity.this.callback.onPrepared();
					}
					if("SMS".equalsIgnoreCase(channel)){
						PayUIActivity.this.payService.payBySmsV2(PayUIActivity.this,
								PayUIActivity.this.preparedValue,
								PayUIActivity.this.orderInfo.getCurrency(),
								PayUIActivity.this.orderInfo.getPrice(),
								PayUIActivity.this.orderInfo.getSmsId(),
								PayUIActivity.this.orderInfo.getPropsName(),
                                "",
								true, PayUIActivity.this.paymentCallback);
					}else if("line".equalsIgnoreCase(channel)){
						// The three wallet branches make the same payByWallet call and differ only
						// in the channel name passed.
						PayUIActivity.this.payService.payByWallet(PayUIActivity.this,
                                PayUIActivity.this.orderInfo.customId,
                                PayUIActivity.this.preparedValue,
								PayUIActivity.this.orderInfo.currency,
                                PayUIActivity.this.orderInfo.price,
                                PayUIActivity.this.orderInfo.propsName,
                                channel,
								PayUIActivity.this.orderInfo.scheme,
								true,
								PayUIActivity.this.paymentCallback);
					}else if("vnbank".equalsIgnoreCase(channel)) {
						PayUIActivity.this.payService.payByWallet(PayUIActivity.this,
                                PayUIActivity.this.orderInfo.customId,
                                PayUIActivity.this.preparedValue,
								PayUIActivity.this.orderInfo.currency,
                                PayUIActivity.this.orderInfo.price,
                                PayUIActivity.this.orderInfo.propsName,
                                channel,
								PayUIActivity.this.orderInfo.scheme,
								true,
								PayUIActivity.this.paymentCallback);
					}else if("idbank".equalsIgnoreCase(channel)) {
						PayUIActivity.this.payService.payByWallet(PayUIActivity.this,
                                PayUIActivity.this.orderInfo.customId,
                                PayUIActivity.this.preparedValue,
								PayUIActivity.this.orderInfo.currency,
                                PayUIActivity.this.orderInfo.price,
                                PayUIActivity.this.orderInfo.propsName,
                                channel,
								PayUIActivity.this.orderInfo.scheme,
								true,
								PayUIActivity.this.paymentCallback);
					}else if("atm".equalsIgnoreCase(channel)) {
						// The two offline branches make the same payByOffline call with the
						// channel name.
						PayUIActivity.this.payService.payByOffline(PayUIActivity.this, PayUIActivity.this.preparedValue,
                                PayUIActivity.this.orderInfo.customId,
								PayUIActivity.this.orderInfo.currency,
                                PayUIActivity.this.orderInfo.price,
                                PayUIActivity.this.orderInfo.propsName,
                                channel,
                                true, PayUIActivity.this.paymentCallback);
					}else if("otc".equalsIgnoreCase(channel)) {
						PayUIActivity.this.payService.payByOffline(PayUIActivity.this, PayUIActivity.this.preparedValue,
                                PayUIActivity.this.orderInfo.customId,
								PayUIActivity.this.orderInfo.currency,
                                PayUIActivity.this.orderInfo.price,
                                PayUIActivity.this.orderInfo.propsName,
                                channel,
                                true, PayUIActivity.this.paymentCallback);
					}else if("bluecoins".equalsIgnoreCase(channel) ||
                            "12call".equalsIgnoreCase(channel) ||
							"truemoney".equalsIgnoreCase(channel) ||
							"indomog".equalsIgnoreCase(channel) ||
							"lytocard".equalsIgnoreCase(channel)){
						// Only the card code is checked and sent here; the serial argument is an
						// empty string.
						String cardNo1 = PayUIActivity.this.cardNo1Input.getText().toString();
						if(TextUtils.isEmpty(cardNo1)){
							PayUIActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PayUIActivity.this.errorPopup = new ErrorPopup(PayUIActivity.this);
									PayUIActivity.this.errorPopup.show(PayUIActivity.this.cardNo1Input, PaymentMessages.getText((byte) 43));
									PayUIActivity.this.cardNo1Layout.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_error_bg"));
								}
							});
							// Without this reset, the debounce would swallow the user's next tap
							// made soon after correcting the input.
							PayUIActivity.this.submitListener.lastClickTime = 0;
							return;
						}
						PayUIActivity.this.payService.payByCashcard(PayUIActivity.this,
                                PayUIActivity.this.orderInfo.getCustomId(),
                                PayUIActivity.this.preparedValue,
								PayUIActivity.this.orderInfo.getPropsName(),
								channel, cardNo1, "", PayUIActivity.this.paymentCallback);
					}else if("mobifone".equalsIgnoreCase(channel) ||
							"vinaphone".equalsIgnoreCase(channel) ||
							"viettel".equalsIgnoreCase(channel) ||
							"vtc".equalsIgnoreCase(channel)){
						// The card number is checked before the serial, so at most one error popup
						// appears per tap.
						String cardNo = PayUIActivity.this.cardNoInput.getText().toString();
						if(TextUtils.isEmpty(cardNo)){
							PayUIActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PayUIActivity.this.errorPopup = new ErrorPopup(PayUIActivity.this);
									PayUIActivity.this.errorPopup.show(PayUIActivity.this.cardNoInput, PaymentMessages.getText((byte) 43));
									PayUIActivity.this.cardNoLayout.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_error_bg"));
								}
							});
							PayUIActivity.this.submitListener.lastClickTime = 0;
							return;
						}

						String serialNo = PayUIActivity.this.serialNoInput.getText().toString();
						if(TextUtils.isEmpty(serialNo)){
							PayUIActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PayUIActivity.this.errorPopup = new ErrorPopup(PayUIActivity.this);
									PayUIActivity.this.errorPopup.show(PayUIActivity.this.serialNoInput, PaymentMessages.getText((byte) 44));
									PayUIActivity.this.cardNoLayout.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_error_bg"));
								}
							});
							PayUIActivity.this.submitListener.lastClickTime = 0;
							return;
						}

						PayUIActivity.this.payService.payByCashcard(PayUIActivity.this,
                                PayUIActivity.this.orderInfo.getCustomId(),
                                PayUIActivity.this.preparedValue,
								PayUIActivity.this.orderInfo.getPropsName(),
								channel, cardNo, serialNo, PayUIActivity.this.paymentCallback);
					}else if("dtac".equalsIgnoreCase(channel) || "happy".equalsIgnoreCase(channel)) {
						// The serial and card number are sent as one string, serial first, with an
						// empty serial argument. payByCashcard pays "happy" as "dtac".
						String serial = PayUIActivity.this.happySerialInput.getText().toString();
						// The serial is checked before the card number, and each error marks the
						// input itself, since these two inputs have no shared frame.
						if (TextUtils.isEmpty(serial)) {
							PayUIActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PayUIActivity.this.errorPopup = new ErrorPopup(PayUIActivity.this);
									PayUIActivity.this.errorPopup.show(PayUIActivity.this.happySerialInput, PaymentMessages.getText((byte) 44));
									PayUIActivity.this.happySerialInput.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_error_bg"));
								}
							});
							PayUIActivity.this.submitListener.lastClickTime = 0;
							return;
						}
						String cardNo = PayUIActivity.this.happyCardInput.getText().toString();
						if (TextUtils.isEmpty(cardNo)) {
							PayUIActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PayUIActivity.this.errorPopup = new ErrorPopup(PayUIActivity.this);
									PayUIActivity.this.errorPopup.show(PayUIActivity.this.happyCardInput, PaymentMessages.getText((byte) 43));
									PayUIActivity.this.happyCardInput.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_error_bg"));
								}
							});
							PayUIActivity.this.submitListener.lastClickTime = 0;
							return;
						}
						PayUIActivity.this.payService.payByCashcard(PayUIActivity.this,
								PayUIActivity.this.orderInfo.getCustomId(),
								PayUIActivity.this.preparedValue,
								PayUIActivity.this.orderInfo.getPropsName(),
								channel, serial+cardNo, "", PayUIActivity.this.paymentCallback);
					}
				}
			}).start();
		}
	};

	/**
	 * Handles payment results. It re-enables submit, marks the failing input for card rejections,
	 * then forwards the result to the host callback when there is one.
	 */
	class PaymentCallback extends PrepareTask{

		@Override
		public void onFinished(BlueMessage msg) {
			// Clearing the debounce timestamp first lets the user submit again right after any
			// result, success or not.
			PayUIActivity.this.submitListener.lastClickTime = 0;
			if(msg.getCode() != PaymentErrorMessages.CHARGE_SUCCESS && msg.getCode() != PaymentErrorMessages.REQUEST_PENDING && msg.getCode() != PaymentErrorMessages.OPERATION_CANCELLED){
				String channel = msg.getPublisher();
				// Inputs are marked only for the two PIN-rejection codes. The group is chosen from
				// the publisher the result reports, and the popup text is its publisher alias.
				// Success, pending and cancelled results skip this block entirely.
				if(msg.getCode() == PaymentErrorMessages.INVALID_PIN_CODE || msg.getCode() == PaymentErrorMessages.INVALID_PIN){
					if("bluecoins".equalsIgnoreCase(channel) ||
                            "12call".equalsIgnoreCase(channel) ||
							"truemoney".equalsIgnoreCase(channel) ||
							"indomog".equalsIgnoreCase(channel) ||
							"lytocard".equalsIgnoreCase(channel)){
						PayUIActivity.this.errorPopup = new ErrorPopup(PayUIActivity.this);
						PayUIActivity.this.errorPopup.show(PayUIActivity.this.cardNo1Layout, msg.getPublisherAlias());
						PayUIActivity.this.cardNo1Layout.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_error_bg"));
					}else if("mobifone".equalsIgnoreCase(channel) ||
							"vinaphone".equalsIgnoreCase(channel) ||
							"viettel".equalsIgnoreCase(channel) ||
							"vtc".equalsIgnoreCase(channel)){
						PayUIActivity.this.errorPopup = new ErrorPopup(PayUIActivity.this);
						PayUIActivity.this.errorPopup.show(PayUIActivity.this.cardNoLayout, msg.getPublisherAlias());
						PayUIActivity.this.cardNoLayout.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_error_bg"));
					}else if("dtac".equalsIgnoreCase(channel)) {
						PayUIActivity.this.errorPopup = new ErrorPopup(PayUIActivity.this);
						PayUIActivity.this.errorPopup.show(PayUIActivity.this.happySerialInput, msg.getPublisherAlias());
						PayUIActivity.this.happySerialInput.setBackgroundResource(Utils.getResourceId(PayUIActivity.this, "drawable", "bluep_ui_input_error_bg"));
					}
				}

			}
			// The host gets every result, including errors after the inputs are marked and pending
			// or cancelled ones.
			if(PayUIActivity.this.callback != null){
				PayUIActivity.this.callback.onFinished(msg);
			}
			// Only a completed charge closes the screen; pending, cancelled and failed results
			// leave the form open for another try.
			if(msg.getCode() == PaymentErrorMessages.CHARGE_SUCCESS){
				PayUIActivity.this.finish();
			}
		}

		@Override
		public String onPrepared() {
			// Returns null because this callback only relays results.
			return null;
		}


	}

	/**
	 * One instance serves every pay call. It is a field initializer, and submitListener reads it
	 * only when a tap runs, after construction has finished.
	 */
	PaymentCallback paymentCallback = new PaymentCallback();
}
