package com.xl.activity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.xl.permission.AndPermission;

/**
 * Hosts the Unity player view and passes the activity's lifecycle on to it. Permission results go
 * to the pending com.xl.permission request.
 */
public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;
    /**
     * Set while the game is paused on purpose, so onResume does not resume it.
     */
    private boolean mStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUnity();
    }

    /**
     * The player must exist before any lifecycle method below runs.
     */
    protected void initUnity() {
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    protected void stopUnity() {
        mStopped = true;
        mUnityPlayer.pause();
    }

    protected void startUnity() {
        mStopped = false;
        mUnityPlayer.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stop from stopUnity outlasts an activity pause and resume; only startUnity undoes it.
        if (!mStopped)
            mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // The player quits before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is passed on, and AndPermission ignores codes other than its own.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
