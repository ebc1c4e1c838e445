/*
 * Sends text, images and web pages to WeChat through the Tencent SDK, always to the timeline
 * scene. The constructor creates and registers the API with GameBegin.WXAppId and can install a
 * listener on WXCallback. The overloads that take a URL fetch the image on a worker thread, then
 * hand the bitmap to a main-looper Handler, which calls the Bitmap overload to build and send the
 * request. The File overload decodes on the calling thread. Each request carries a transaction id
 * made of a type prefix and the current time in milliseconds.
 */
package com.dorsator.sdk.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorsator.sdk.GameBegin;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WXShare {
	private IWXAPI api;
	private Handler wxHandler;
	private Context context;
	/**
	 * Edge length in pixels of the square thumbnail attached to image shares and downloaded
	 * webpage thumbnails.
	 */
	private final static int THUMB_SIZE = 60;
	
	public WXShare(Context context, boolean isInstallCheck, WXCallbackListener listener) {
		this.context = context;
		this.api = WXAPIFactory.createWXAPI(this.context, GameBegin.WXAppId, isInstallCheck);
		this.api.registerApp(GameBegin.WXAppId);
		
		// A null listener leaves any listener already on WXCallback in place; the field is static,
		// so the last non-null listener applies to every instance.
		if (listener != null) {
			WXCallback.listener = listener;
		}
	}
	
	/**
	 * 
	 * @param type
	 * @return 用于标示请求的唯一性
	 */
	private String buildTransaction(final String type) {
		// The type prefix, as in img followed by the millisecond count, tells the request kinds
		// apart in the id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * 向微信发送本地图片并分享
	 * @param bitmap
	 */
	public boolean sendImage(Bitmap bitmap) {
		
		if (bitmap == null) {
			return false;
		}
		
		WXImageObject imgObj = new WXImageObject(bitmap);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// The thumbnail is a 60 by 60 scaled copy. The source bitmap is recycled right after, so
		// callers must not use it once they have passed it here.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		bitmap.recycle();
		msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		api.sendReq(req);
		return true;
	}
	
	
	/**
	 * 向微信发送本地图片并分享
	 * @param file
	 */
	public boolean sendImage(File file) {
		
		// A missing file returns false. A file that exists but cannot be decoded yields a null
		// bitmap, which the Bitmap overload also rejects with false.
		if (!file.exists()) {
			return false;
		}
		 
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		return sendImage(bitmap);
	}
	
	/**
	 * 向微信发送网络图片并分享
	 * @param imageUrl
	 */
	public boolean sendImage(final String imageUrl) {
		if (imageUrl == null || imageUrl.equals("")) {
			return false;
		}
		
		// Replaced on every call; the worker posts to whichever handler the field holds when its
		// download ends, and the send then runs on the main thread.
		wxHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				Bitmap bmp = (Bitmap) msg.obj;
				sendImage(bmp);
				return false;
			}
		});
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				       // An IOException is only logged and nothing is sent. Data that does not
				       // decode gives a null bitmap, which the handler passes on and the Bitmap
				       // overload drops.
				       InputStream in = new URL(imageUrl).openStream();
				       Bitmap bmp = BitmapFactory.decodeStream(in);
				       in.close();

					   Message msg = wxHandler.obtainMessage(0, bmp);
					   wxHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		// True means the download was started, not that the share was sent.
		return true;
	}
	
	/**
	 * 发送文本
	 * @param text
	 */
	public void sendText(String text) {
		if (text == null || text.equals("")) {
			return;
		}
		
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		api.sendReq(req);
	}
	
	/**
	 * 发送网页分享
	 * @param webpageUrl
	 */
	public void sendWebpage(String webpageUrl, String title, String description, Bitmap bitmap) {
		// A given bitmap is used as the thumbnail without scaling, so callers size it themselves;
		// null sends the page without one.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (bitmap != null) {
			msg.thumbData = WXUtil.bmpToByteArray(bitmap, true);
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
	

	/**
	 * 发送网页分享
	 * @param url
	 */
	public void sendWebpage(final String url, final String title, final String description, String imageUrl) {
		// A null or empty imageUrl skips the download and shares the page at once without a
		// thumbnail.
		if (imageUrl != null && !imageUrl.equals("")) {
			
			wxHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					Bitmap bitmap = (Bitmap) msg.obj;
					sendWebpage(url, title, description, bitmap);
					return false;
				}
			});
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream in = new URL(imageUrl).openStream();
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						// Content that is not an image gives no thumbnail; the page is shared without one.
						Bitmap thumbBitmap = null;
						if (bitmap != null) {
							// Scaled to the 60 by 60 thumbnail on the worker thread, so the
							// main-thread handler only builds and sends the request.
							thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
							bitmap.recycle();
						}
						
						 Message msg = wxHandler.obtainMessage(0, thumbBitmap);
						 wxHandler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		 } else {
			 // The cast picks the Bitmap overload; a bare null would match both sendWebpage
			 // overloads and fail to compile.
			 sendWebpage(url, title, description, (Bitmap) null);
		 }
	}
	
}
