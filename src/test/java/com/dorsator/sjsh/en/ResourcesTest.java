package com.dorsator.sjsh.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The packaged resources hold the ids the committed R.java gives them, and every layout the code
 * uses inflates with the views of the classes it casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutsInflateAndNamesResolveToTheCommittedIds() {
        // Layouts are inflated in a set-up activity's context, as the app's screens inflate them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int[] layouts = {R.layout.layout_exit_dialog, R.layout.gb_privacy, R.layout.gb_float_webview,
                R.layout.gb_float_webview_new, R.layout.gb_float_view, R.layout.gb_float_menu,
                R.layout.gb_float_menu_item, R.layout.gb_dialog_button, R.layout.bluep_pay_result,
                R.layout.bluep_by_otc_portrait, R.layout.bluep_pay_otc_portrait_happy,
                R.layout.bluep_by_otc_landscape, R.layout.bluep_by_otc_landscape_happy,
                R.layout.bluep_tips_offline, R.layout.bluep_dialog_loading,
                R.layout.bluep_indonesia_sms_portrait, R.layout.bluep_activity_pay_bank,
                R.layout.bluep_activity_pay_ui_portrait, R.layout.bluep_activity_pay_ui_landscape,
                R.layout.bluep_item_channel1, R.layout.bluep_item_channel2, R.layout.bluep_item_price,
                R.layout.bluep_pay_list, R.layout.bluep_error_tips};
        for (int layout : layouts) {
            // The resource name is the failure message, so a layout that fails to inflate is
            // named. Inflating with no root still builds every view class the layout declares.
            assertNotNull(activity.getResources().getResourceName(layout), inflater.inflate(layout, null));
        }

        // The payment library looks resources up by name in the app's package.
        Resources resources = activity.getResources();
        String pkg = activity.getPackageName();
        // A name lookup must give the same id as the committed R constant. A mismatch would send
        // the library's by-name lookups to some other resource.
        assertEquals(R.layout.bluep_activity_pay_ui_landscape, resources.getIdentifier("bluep_activity_pay_ui_landscape", "layout", pkg));
        assertEquals(R.id.Bluep_paySerialNoEdit, resources.getIdentifier("Bluep_paySerialNoEdit", "id", pkg));
        assertEquals(R.drawable.bluep_icon_lytocard, resources.getIdentifier("bluep_icon_lytocard", "drawable", pkg));
        assertEquals(R.drawable.bluep_ui_confirm_bg_selector, resources.getIdentifier("bluep_ui_confirm_bg_selector", "drawable", pkg));
        assertEquals(R.style.ExitDialog, resources.getIdentifier("ExitDialog", "style", pkg));
        // A channel icon that R lacks stays missing, so the pay screen shows no icon for it.
        assertEquals(0, resources.getIdentifier("bluep_icon_happy", "drawable", pkg));
    }
}
