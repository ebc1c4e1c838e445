/*
 * Checks a remote endpoint for an app update and, when one is offered, shows a modal dialog with
 * store, download, later and ignore buttons. check() stores the context and listener in static
 * fields, then runs the request on a worker thread. Results go to the main looper through
 * GB_UPDATE_HANDLER, which builds the dialog. The listener hears the outcome when the dialog is
 * dismissed, or right away when no dialog is shown. Because the state is static, a second check()
 * replaces the context and listener of the first.
 */
package com.dorsator.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorsator.sdk.jsonobj.JsonResolver;
import com.dorsator.sdk.jsonobj.updateobj.UpdateDataObj;
import com.dorsator.sdk.jsonobj.updateobj.UpdateObj;
import com.dorsator.sdk.jsonobj.updateobj.UpdateTextObj;

import java.util.HashMap;

public class SDKUpdater {
    // preferences key
    public static final String KEY_IGNORE = "ignore";

    // json data type
    public static final String TYPE_FORCE_ASK = "1";
    public static final String TYPE_FORCE_NOW = "2";

    // google play url
    public static final String GP_URL = "https://play.google.com/store/apps/details?id=";

    // private data
    private static String downloadUri;

    private static GBListener listener;
    private static Context context;
    private static Dialog dialog;
    /**
     * Set to true when the dialog is built and back to false by later or ignore, so dismissing the
     * dialog any other way reports true.
     */
    private static boolean needUpload = false;

    /**
     * The caller's context is kept for building the dialog and launching intents.
     */
    public static void check(Context _context, GBListener _listener) {
        context = _context;
        listener = _listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No query values are added; the request carries only what makeUrlParam supplies
                // itself.
                String params = URLConnectionHelper.makeUrlParam(new HashMap<String, String>());
                try {
                    UpdateObj result = JsonResolver.fromJson(URLConnectionHelper.get(SDKUtil.URL_UPDATE, params), UpdateObj.class);

                    // A false status reports no update, and no dialog is shown.
                    if (!result.status) {
                        runListener(false);
                    } else {
                        // Only the ask type consults the ignored version, so a forced update is
                        // shown even if the user ignored this version before.
                        if (result.data.force.equals(TYPE_FORCE_ASK)) {
                            SharedPreferences sharedPreferences = _context.getSharedPreferences(SDKUtil.GB_UPDATE, Context.MODE_PRIVATE);
                            String ignoreVersion = sharedPreferences.getString(KEY_IGNORE, "");
                            // the user chose to ignore this version
                            if (ignoreVersion != null && ignoreVersion.equals(GameBegin.gameVersion)) {
                                runListener(false);
                                return;
                            }
                        }
                        // The dialog has to be built on the main thread, so the data is handed to
                        // the main looper.
                        Message msg = GB_UPDATE_HANDLER.obtainMessage();
                        msg.obj = result.data;
                        msg.what = 0;
                        GB_UPDATE_HANDLER.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // An exception in the request, parsing or field access reports no update.
                    e.printStackTrace();
                    runListener(false);
                }

            }
        }).start();
    }

    /**
     * Dismissing fires the dismiss listener set in the handler, so the listener still gets the
     * result.
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return (dialog != null && dialog.isShowing());
    }

    /**
     * A null listener is allowed, and the result is then dropped.
     */
    private static void runListener(boolean needUpdate) {
        if (listener != null) {
            listener.afterCheckUpload(needUpdate);
        }
    }

    /**
     * Runs on the main looper, so each dialog is built and shown on the UI thread.
     */
    private static Handler GB_UPDATE_HANDLER = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            needUpload = true;
            UpdateDataObj obj = (UpdateDataObj) msg.obj;
            UpdateTextObj textObj = obj.textObj;

            dialog = new Dialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Reports needUpload as it stands at dismiss time; the later and ignore
                    // buttons clear it first, so they report false.
                    runListener(needUpload);
                }
            });
            dialog.setTitle(textObj.hint);

            View view = LayoutInflater.from(context).inflate(R.layout.gb_dialog_button, null);
            DialogBtnListener dialogBtnListener = new DialogBtnListener();

            // An empty label hides the button, and the same rule applies to each button below.
            if (textObj.ok.equals("")) {
                view.findViewById(R.id.btn_gp).setVisibility(View.GONE);
            } else {
                Button btnGP = (Button) view.findViewById(R.id.btn_gp);
                btnGP.setText(textObj.ok);
                btnGP.setOnClickListener(dialogBtnListener);
            }

            if (textObj.download.equals("")) {
                view.findViewById(R.id.btn_download).setVisibility(View.GONE);
            } else {
                // downloadUri is set only when the download button is shown, so a click on it
                // always has a target.
                downloadUri = obj.download;
                Button btnDownload = (Button) view.findViewById(R.id.btn_download);
                btnDownload.setText(textObj.download);
                btnDownload.setOnClickListener(dialogBtnListener);
            }


            // Any force value other than the ask type hides later and ignore; with cancel
            // disabled, the user then cannot close the dialog from its buttons, and only dismiss()
            // closes it.
            if (obj.force.equals(TYPE_FORCE_ASK)) {
                if (textObj.later.equals("")) {
                    view.findViewById(R.id.btn_later).setVisibility(View.GONE);
                } else {
                    Button btnLater = (Button) view.findViewById(R.id.btn_later);
                    btnLater.setText(textObj.later);
                    btnLater.setOnClickListener(dialogBtnListener);
                }

                if (textObj.ignore.equals("")) {
                    view.findViewById(R.id.btn_ignore).setVisibility(View.GONE);
                } else {
                    Button btnIgnore = (Button) view.findViewById(R.id.btn_ignore);
                    btnIgnore.setText(textObj.ignore);
                    btnIgnore.setOnClickListener(dialogBtnListener);
                }
            } else {
                view.findViewById(R.id.btn_later).setVisibility(View.GONE);
                view.findViewById(R.id.btn_ignore).setVisibility(View.GONE);
            }

            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
            return false;
        }
    });

    /**
     * Chooses the action by view id; the store and download buttons open a view intent but leave
     * the dialog open.
     */
    public static class DialogBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int resID = v.getId();
            if (resID == R.id.btn_gp) {
                // The store link is GP_URL plus the package name, so a package com.example.game
                // gives GP_URL followed by com.example.game.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GP_URL + context.getApplicationContext().getPackageName())));
            } else if (resID == R.id.btn_download) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUri)));
            } else if (resID == R.id.btn_later) {
                needUpload = false;
                dialog.dismiss();
            } else if (resID == R.id.btn_ignore) {
                needUpload = false;
                SharedPreferences sharedPreferences = context.getSharedPreferences(SDKUtil.GB_UPDATE, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saves the current game version so later ask-type checks for that version return
                // false without showing a dialog.
                editor.putString(KEY_IGNORE, GameBegin.gameVersion);
                editor.apply();
                dialog.dismiss();
            }
        }
    }
}
