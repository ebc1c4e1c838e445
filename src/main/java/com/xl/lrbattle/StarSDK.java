package com.xl.lrbattle;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.xl.utils.StarUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge the game's C# side calls. Each entry method runs its On*Handler on the UI thread; the
 * platform subclass, named by the manifest meta-data "StarSDK", answers through the Send*Message
 * methods, which reach the game object UNITY_OBJECT as JSON with "code" ("0" success, "-1" failure).
 */
public abstract class StarSDK {

    public static final String UNITY_OBJECT = "StarSDK";

    private static StarSDK instance;

    protected Activity currentActivity;
    protected boolean mSandbox;
    protected JSONObject payJsonInfo;
    protected JSONObject extendJsonInfo;

    /**
     * The subclass is made by reflection once. A missing meta-data entry, missing class or missing
     * no-arg constructor is rethrown unchecked.
     */
    public static StarSDK getInstance() {
        if (instance == null) {
            try {
                instance = (StarSDK) Class.forName(StarUtils.getObjectFromApplicationMetaData(UnityPlayer.currentActivity, "StarSDK").toString()).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Refreshed on every call, so handlers post to the activity Unity has now.
        instance.currentActivity = UnityPlayer.currentActivity;
        return instance;
    }

    protected abstract void OnInitHandler();

    protected abstract void OnLoginHandler();

    protected abstract void OnLogoutHandler();

    protected abstract void OnPayHandler();

    protected abstract void OnShowFloatViewHandler();

    protected abstract void OnHideFloatViewHandler();

    protected abstract void OnSubmitExtendDataHandler();

    public void Init(String json) {
        try {
            // A missing sandbox key reads as false.
            mSandbox = new JSONObject(json).optBoolean("sandbox");
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnInitHandler();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Login() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnLoginHandler();
            }
        });
    }

    public void Logout() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnLogoutHandler();
            }
        });
    }

    /** json holds fpid, cporderid and, optionally, price. */
    public void Pay(String json) {
        try {
            // Kept for OnPayHandler to read; each Pay replaces it. Bad json skips the handler as
            // in Init.
            payJsonInfo = new JSONObject(json);
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnPayHandler();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void ShowFloatView() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnShowFloatViewHandler();
            }
        });
    }

    public void HideFloatView() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnHideFloatViewHandler();
            }
        });
    }

    /** json holds type, userServerId, userId, userName, userLv, userSpar and isTestServer. */
    public void SubmitExtendData(String json) {
        try {
            // Kept for OnSubmitExtendDataHandler; bad json skips the handler.
            extendJsonInfo = new JSONObject(json);
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnSubmitExtendDataHandler();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SendInitMessage(String code) {
        sendMessage("OnInit", "code", code);
    }

    public void SendLoginMessage(String code, String uid, String token, String msg) {
        sendMessage("OnLogin", "code", code, "uid", uid, "token", token, "msg", msg);
    }

    public void SendLogoutMessage(String code) {
        sendMessage("OnLogout", "code", code);
    }

    public void SendPayMessage(String code, String msg) {
        sendMessage("OnPay", "code", code, "msg", msg);
    }

    /**
     * keysAndValues alternates key and value, e.g. "code","0","msg","ok" sends
     * {"code":"0","msg":"ok"}.
     */
    private void sendMessage(String method, String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // A null value leaves its key out of the message.
            for (int i = 0; i < keysAndValues.length; i += 2)
                json.put(keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Calls method on the game object UNITY_OBJECT with the JSON text as its one argument.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, json.toString());
    }
}
