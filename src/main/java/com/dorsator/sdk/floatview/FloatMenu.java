/*
 * Builds the floating menu panel by inflating a base layout, then adding one clickable item view
 * for each menu entry in the float config and loading each icon through the shared image loader.
 * Clicking an item opens a web dialog on that item's URL, stored in GameBegin.floatDialog, and
 * reports the item as read to the owning float view once. calculateWH measures the finished panel
 * so its size can be read from viewWidth and viewHeight.
 */
package com.dorsator.sdk.floatview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.R;
import com.dorsator.sdk.jsonobj.floatobj.FloatConfigObj;
import com.dorsator.sdk.jsonobj.floatobj.FloatMenuItemObj;
import com.dorsator.sdk.webdialog.GBFloat;
import com.dorsator.sdk.webdialog.WebViewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FloatMenu extends LinearLayout {

    public int viewWidth;
    public int viewHeight;

    public FloatMenu(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public FloatMenu(final Context context, final FloatView floatView, FloatConfigObj floatConfigObj) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gb_float_menu, this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.floatMenuLayout);
        linearLayout.setAlpha(1);
        // The alpha is set before this check, so even an empty panel is fully opaque; with no
        // config or no data, no items are added.
        if (floatConfigObj == null || floatConfigObj.data == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int menuOffset = FloatUtil.getMenuOffset(context);
        //FloatMenu Items
        for (final FloatMenuItemObj item : floatConfigObj.data.menu) {
            View itemView = layoutInflater.inflate(R.layout.gb_float_menu_item, null);
            // An empty icon string skips loading and leaves item_bg as inflated.
            if (!item.icon.equals("")) {
                ImageLoader.getInstance().displayImage(item.icon, (ImageView) itemView.findViewById(R.id.item_bg), FloatUtil.displayImageOptions);
            }

            final String key = item.key;
            final String url = item.href;
            // Items already marked read start with their new-item dot hidden.
            if (item.read) {//把新的角标隐藏
                itemView.findViewById(R.id.dot).setVisibility(GONE);
            }
            //点击事件
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameBegin.floatDialog = new WebViewDialog(context, url, "GBFloat", GBFloat.class, GameBegin.webViewMargin);
                    GameBegin.floatDialog.show();
                    //角标消失，并将该角标信息删除
                    view.findViewById(R.id.dot).setVisibility(GONE);
                    // The read flag keeps later clicks from reporting the same key to floatView
                    // again.
                    if (!item.read) {
                        floatView.readMenuItem(key);
                        item.read = true;
                    }
                }
            });
            // Each item gets equal left and right margins of the menu offset, which is 2dp
            // converted to pixels.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p.setMargins(menuOffset, 0, menuOffset, 0);
            itemView.setLayoutParams(p);
            linearLayout.addView(itemView);
            linearLayout.postInvalidate();
        }
    }

    /**
     * Measures through FloatUtil and stores the result in the public fields; call it after the
     * items are added so they are counted.
     */
    public void calculateWH() {
        viewWidth = FloatUtil.getViewWidth(this);
        viewHeight = FloatUtil.getViewHeight(this);
    }
}
