/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which the Unity
 * export supplies and which is not rebuilt here. Only the members the app calls: a plain View with no
 * game in it; lifecycle calls do nothing; UnitySendMessage only logs (tag "Unity") what the app tells
 * the game, so a run or a test can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity)
            currentActivity = (Activity) context;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
