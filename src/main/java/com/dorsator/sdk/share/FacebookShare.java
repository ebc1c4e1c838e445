/*
 * Shares links and local photos through the Facebook share dialog and, with the default callback,
 * reports each published post to the SDK status server. Every instance registers its callback on
 * one static CallbackManager under SDKUtil.ACTION_FACEBOOK_SHARE. The host activity must therefore
 * pass its results to the static onActivityResult for any callback to run. The context given to a
 * constructor must be an Activity, because the dialog is built from it.
 */
package com.dorsator.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.URLConnectionHelper;

import java.util.HashMap;
import java.util.Map;

public class FacebookShare {
	private Context context;
	private ShareDialog shareDialog;
	private FacebookCallback<Sharer.Result> facebookCallback;
	/**
	 * Shared by all instances; each dialog result reaches its callback through this one manager.
	 */
	private static CallbackManager callbackManager = CallbackManager.Factory.create();
	private static final String KATANA_PACKAGE = "com.facebook.katana";
	private static final String MESSENGER_PACKAGE = "com.facebook.orca";
	
	public FacebookShare(Context context) {
		init(context, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {
				SDKUtil.log("user cancel: outside close Button");
				
			}
			@Override
			public void onError(FacebookException e) {
					SDKUtil.log("error:" + e.getMessage());
			}
			@Override
			public void onSuccess(Sharer.Result result) {
				String postId = result.getPostId();
				// A success without a post id is treated as the user cancelling inside the dialog,
				// so nothing is reported.
				if (postId == null) {
					SDKUtil.log("user cancel: inside cancel Button");
				} else {
					// report the share to the status server
					int uid = SDKUtil.getUserData(context).uid;
					// Query parameters are action=share, the user's uid, platform=facebook and the
					// post id.
					Map<String, String> map = new HashMap<String, String>();
					map.put("action", "share");
					map.put("uid", "" + uid);
					map.put("platform", "facebook");
					map.put("postId", postId);
					// The GET runs on a new thread so the network call stays off the callback's
					// thread; its response or error is only logged.
					new Thread(new Runnable () {
						public void run() {
							try {
								SDKUtil.log(URLConnectionHelper.get(SDKUtil.URL_STATUS, URLConnectionHelper.makeUrlParam(map)));
							} catch(Exception e) {
								e.printStackTrace();
								return;
							}
						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * Lets the caller supply its own callback in place of the reporting one.
	 */
	public FacebookShare(Context context, FacebookCallback<Sharer.Result> f) {
		init(context, f);
	}
	
	private void init(Context context, FacebookCallback<Sharer.Result> f) {
		this.context = context;
		this.facebookCallback = f;
		shareDialog = new ShareDialog((Activity) context);
		shareDialog.registerCallback(callbackManager, facebookCallback, SDKUtil.ACTION_FACEBOOK_SHARE);
	}
	
	public static boolean isFacebookInstalled(Context ctx) {
		return isPkgInstalled(ctx, KATANA_PACKAGE);
	}
	
	public static boolean isMessengerInstalled(Context ctx) {
		return isPkgInstalled(ctx, MESSENGER_PACKAGE);
	}
	
	/**
	 * getPackageInfo throws when the package is absent; the empty catch leaves packageInfo null,
	 * which maps to false.
	 */
	private static boolean isPkgInstalled(Context ctx, String pkg) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = ctx.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	

	/**
	 * Ignores other request codes, so results of unrelated activities never reach the share
	 * callbacks.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SDKUtil.ACTION_FACEBOOK_SHARE)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * url becomes the preview image and quoteUrl the shared link. When the dialog cannot show link
	 * content, nothing happens and no callback fires.
	 */
	public void link(String title, String description, String url, String quoteUrl) {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentTitle(title)
                .setContentDescription(description)
                .setImageUrl(Uri.parse(url))
                .setContentUrl(Uri.parse(quoteUrl))
                .build();
			shareDialog.show(content);
		}
	}
	
	/**
	 * Throws before anything else if the Facebook app is absent. The file is decoded whole into a
	 * bitmap, and a path that cannot be decoded gives a null image.
	 */
	public void photo(String path) throws FacebookNotInstalledException {
		if (!isFacebookInstalled(context)) {
			throw new FacebookNotInstalledException("Facebook not installed.");
		}
		if (ShareDialog.canShow(SharePhotoContent.class)) {
			Bitmap image = BitmapFactory.decodeFile(path);
			SharePhoto photo = new SharePhoto.Builder()
					.setBitmap(image)
					.build();
			SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();
			shareDialog.show(content);
		}
	}
}
