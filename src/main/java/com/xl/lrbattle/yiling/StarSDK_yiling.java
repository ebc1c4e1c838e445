/*
 * Bridges the game's SDK requests to the GameBegin SDK and reports outcomes back through the base
 * class's Send*Message methods, using "0" for success and "-1" for failure. Login, payment and the
 * privacy-gated setup are asynchronous: results arrive in GameBegin listener callbacks, not as
 * return values. Payment reads its parameters from the shared payJsonInfo and role events read
 * them from extendJsonInfo, so those objects must be filled before the matching handler runs.
 * GameBegin is used through its getmInstance() singleton, which the activity sets up in initSDK.
 */
package com.xl.lrbattle.yiling;

import android.util.Log;

import com.dorsator.sdk.GBListener;
import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.webdialog.ChargeDialogListener;
import com.xl.lrbattle.StarSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_yiling extends StarSDK {

    @Override
    protected void OnInitHandler() {
        // No GameBegin call is needed here, so initialisation is reported as succeeded at once.
        SendInitMessage("0");
    }

    @Override
    protected void OnLoginHandler()
    {
        GameBegin.getmInstance().login(currentActivity, new GBListener() {
            @Override
            public void afterLogin(int uid, String username, String token) {
                // The numeric uid is sent as a string alongside the SDK token; onReady is then
                // sent only after a successful login callback.
                SendLoginMessage("0",String.valueOf(uid), token, "Login Success");
                GameBegin.getmInstance().onReady(currentActivity);
            }
        });
    }

    @Override
    protected void OnLogoutHandler()
    {
        GameBegin.getmInstance().logout(currentActivity);
    }

    @Override
    protected void OnPayHandler()
    {
        try {
            // In sandbox mode the shared payJsonInfo is changed in place, so the "0.01" price
            // stays on that object after this call.
            if(mSandbox)
                payJsonInfo.put("price","0.01");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The charge uses the fpid and cporderid fields with a quantity of 1; a missing field
        // becomes an empty string through optString.
        GameBegin.getmInstance().charge(payJsonInfo.optString("fpid"), 1, payJsonInfo.optString("cporderid"), new ChargeDialogListener() {
            @Override
            public void afterClose(String result) {
                Log.d("DEBUG_TEST", "afterclose: " + result);
                // A null result (the page closed without one) reports "-1". Unparseable JSON sends none.
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // optInt returns 0 when "status" is absent or not numeric, so only an
                        // explicit 1 counts as paid; for example {"status":0} or {} both report
                        // "-1".
                        int status = json.optInt("status");
                        if(status==1) {//支付成功
                            SendPayMessage("0","");
                        } else {
                            SendPayMessage("-1","");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SendPayMessage("-1","");
                }
            }
        });
    }

    @Override
    protected void OnShowFloatViewHandler()
    {
        // Shows the floating menu at the fixed position (100, 100).
        GameBegin.getmInstance().floatMenuOn(100, 100);
    }

    @Override
    protected void OnHideFloatViewHandler()
    {
        GameBegin.getmInstance().floatMenuOff();
    }

    @Override
    protected void OnSubmitExtendDataHandler()
    {
        // optString returns an empty string for a missing "type", which matches no branch, so
        // nothing is submitted.
        String type = extendJsonInfo.optString("type");

        System.out.println("isTestServer:"+extendJsonInfo.optInt("isTestServer"));


        if(type.equals("Type_EnterGame")) {
            HashMap<String, String> playMap = new HashMap<String, String>();
            playMap.put("serverId", extendJsonInfo.optString("userServerId"));
            playMap.put("roleId", extendJsonInfo.optString("userId"));
            playMap.put("roleName", extendJsonInfo.optString("userName"));
            playMap.put("roleLevel", extendJsonInfo.optString("userLv"));
            //游戏币数量
            playMap.put("gameCoin", extendJsonInfo.optString("userSpar"));
            //充值金额
            playMap.put("topupMoney", extendJsonInfo.optString("userSpar"));
            GameBegin.getmInstance().onPlay(currentActivity, playMap);
        }
        else if(type.equals("Type_CreateRole"))
        {
            // Role creation also sends the same play data as entering the game, so the SDK
            // receives the role's server, id, name and level at both points.
            GameBegin.getmInstance().onCreation(extendJsonInfo.optString("userName") , "");
            HashMap<String, String> playMap = new HashMap<String, String>();
            playMap.put("serverId", extendJsonInfo.optString("userServerId"));
            playMap.put("roleId", extendJsonInfo.optString("userId"));
            playMap.put("roleName", extendJsonInfo.optString("userName"));
            playMap.put("roleLevel", extendJsonInfo.optString("userLv"));
            //游戏币数量
            playMap.put("gameCoin", extendJsonInfo.optString("userSpar"));
            //充值金额
            playMap.put("topupMoney", extendJsonInfo.optString("userSpar"));
            GameBegin.getmInstance().onPlay(currentActivity, playMap);
        }
        else if(type.equals("Type_Tutorial"))//完成新手引导数据接口
        {
            GameBegin.getmInstance().onTutorialCompletion();
        }
        else if(type.equals("Type_LvUp"))//角色升级数据接口
        {
            // userLv must hold a decimal integer string; an empty or non-numeric value makes
            // parseInt throw NumberFormatException out of this handler.
            GameBegin.getmInstance().onLevel(Integer.parseInt(extendJsonInfo.optString("userLv")));
        }
    }
}
