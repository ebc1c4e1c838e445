/*
 * Runs a permission request on the UI thread and turns the granted or denied permission lists into
 * a single semicolon-joined string for a StarPermissionListener.
 */
package com.xl.permission.api;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xl.permission.AndPermission;
import com.xl.permission.Action;
import com.xl.permission.Request;
import com.xl.permission.def.UnityRationale;
import com.xl.permission.listener.StarPermissionListener;

import java.util.List;

public class StarReqestPermission  {
	
	public static void request(final Activity act,final String[] permissions,final StarPermissionListener listener) {
		act.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	// UnityRationale supplies the explanation shown when the request needs one.
	        	Request req = AndPermission.with(act).permission(permissions).rationale(new UnityRationale());
	  	        req.onGranted(new Action(){
	  				@Override
	  				public void onAction(List<String> permissions) {
	  					System.out.println("StarReqestPermission====onGranted");
	  					// Joins names with ";", e.g. [CAMERA, RECORD_AUDIO] becomes
	  					// "CAMERA;RECORD_AUDIO"; a null listener drops the result silently.
	  					String str = TextUtils.join(";", permissions.toArray(new String[permissions.size()]));
	  					if(listener!=null)
	  						listener.onGranted(str);
	  				}
	  	        	
	  	        });
	  	        
	  	        req.onDenied(new Action() {
	  	            @Override
	  	            public void onAction(@NonNull List<String> permissions) {
	  	            	System.out.println("StarReqestPermission====onDenied");
	  	            	String str = TextUtils.join(";", permissions.toArray(new String[permissions.size()]));
	  	            	if(listener!=null)
	  	            		listener.onDenied(str);            		
	  	            }
	  	        });
	  	        // Both callbacks are registered before start so neither outcome is missed.
	  	        req.start();
	        }
	    });

	}

}
