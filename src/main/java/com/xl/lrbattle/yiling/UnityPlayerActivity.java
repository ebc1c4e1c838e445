/*
 * Gates the Unity player and GameBegin setup behind the SDK's privacy-policy dialog and forwards
 * activity lifecycle events to GameBegin. Accepting sets isPrivacy, initialises the SDK and
 * restarts Unity; declining reopens the dialog after one second, so the game cannot proceed until
 * the user accepts.
 */
package com.xl.lrbattle.yiling;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorsator.sdk.GBListener;
import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.ui.ExitDialogListener;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity
{
    /**
     * Stays false until the user accepts the privacy dialog; read by initUnity to decide whether
     * Unity may keep running.
     */
    private boolean isPrivacy = false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	privacy();
    }
    
	@Override
	protected void initUnity() {
		super.initUnity();
		// If Unity is initialised before acceptance it is stopped here; the accept branch in
		// privacy() starts it again.
		if (!isPrivacy) {  
            stopUnity();  
        }  
	}

	private void privacy() {
		//隐私政策弹窗
		GameBegin.privacyPolicy(this, new GBListener(){
			@Override
			public void message(boolean isSuccess) {
				super.message(isSuccess);
				
				Log.i("message = ", isSuccess+"");
				if(isSuccess){
					Log.i("message = ", "点击确定");
					isPrivacy = true;  
					initSDK();
					if (mUnityPlayer!= null) {  
						startUnity();  
					}  
				}else{
					Log.i("message = ", "点击取消");
					// Re-posts the dialog every 1000 ms after each refusal, so the dialog keeps
					// returning until accepted.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							privacy();
						}
					}, 1000);
				}
			}
		});
	}

	private void initSDK() {
		// GameId and SdkSecret come from the application's manifest meta-data and are passed to
		// GameBegin.getInstance along with the "en" language.
		String GameId = StarUtils.getObjectFromApplicationMetaData(this, "GameId").toString();
		String SdkSecret =StarUtils.getObjectFromApplicationMetaData(this, "SdkSecret").toString();
		GameBegin gameBegin = GameBegin.getInstance(this , GameId , SdkSecret , "en",false,false);
		// A logout started from the SDK side is forwarded to the StarSDK singleton as a successful
		// logout.
		gameBegin.setLogoutListener(new GBListener() {
			@Override
			public void afterLogout() {
				//如果是登出账号【可以进行再次登录操作】
				StarSDK.getInstance().SendLogoutMessage("0");
			}
		});

		GameBegin.initExitDialog("Quit", "Are you sure？", "Sure",new ExitDialogListener() {
			@Override
			public void onClick() {
				finish();
				// Choosing "Sure" finishes the activity and then ends the whole process; "Cancel"
				// has an empty handler and just closes the dialog.
				System.exit(0);
			}
		}, "Cancel",new ExitDialogListener() {
			@Override
			public void onClick() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// GameBegin sees the result before the base class handles it.
		GameBegin.onActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GameBegin.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	@Override
	protected void onStart() {
		super.onStart();
		GameBegin.onStart(this);
	}
    @Override
    protected void onResume() {
        super.onResume();
        GameBegin.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	GameBegin.onPause(this);

    }
    @Override
    protected void onStop() {
    	super.onStop();
    	GameBegin.onStop(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	GameBegin.onDestroy(this);
    }
}
