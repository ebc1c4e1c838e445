package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the wallet's download page when the wallet app is missing or too old. */
public class WalletLauncher {

    public static void launch(final Activity activity, final String downloadUrl) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                } catch (Exception e) {
                    Logger.error("open wallet download error:" + e.getMessage());
                }
            }
        });
    }
}
