/*
 * Stand-in for the legacy WeChat SDK's image content (com.tencent.mm.sdk.modelmsg.WXImageObject).
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public WXImageObject(Bitmap bitmap) {
    }
}
