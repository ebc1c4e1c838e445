package com.dorsator.sdk.share.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtil {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 is ignored. Recycling waits until compressing is done.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
