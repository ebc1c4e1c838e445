package com.dorsator.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dorsator.sdk.share.wechat.WXShare;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * A page's share request: "facebook" (when its dialog can show), "wechat", or else the system share sheet.
 */
public class ShareBuilder {
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_WECHAT = "wechat";

    private Context context;
    private String type;

    public ShareBuilder(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * @return whether a share screen was opened
     */
    public boolean show(String title, String content, String imageUrl) {
        // Facebook falls through to the system share sheet when its link dialog cannot show.
        if (TYPE_FACEBOOK.equals(type) && ShareDialog.canShow(ShareLinkContent.class)) {
            new FacebookShare(context).link(title, content, imageUrl, imageUrl);
            return true;
        } else if (TYPE_WECHAT.equals(type)) {
            WXShare wxShare = new WXShare(context, false, null);
            // An image, when given, is sent instead of the text, and WXShare's own result is
            // returned.
            if (imageUrl != null && !imageUrl.equals("")) {
                return wxShare.sendImage(imageUrl);
            }
            // The text is handed over even when empty, but only a non-empty text counts as shown.
            wxShare.sendText(content);
            return content != null && !content.equals("");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Without an image the text is just content; content "Hi" with imageUrl "u" gives "Hi\nu".
        intent.putExtra(Intent.EXTRA_TEXT, imageUrl == null || imageUrl.equals("") ? content : content + "\n" + imageUrl);
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
