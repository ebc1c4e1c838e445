/*
 * Shows a full-screen privacy and terms consent overlay on an Activity, unless consent was already
 * stored, and reports the choice through a GBListener. The constructor reads a private
 * SharedPreferences flag: if it is set, it reports true at once and shows nothing; otherwise
 * initView adds the overlay to the activity content. Accepting removes the overlay, reports true
 * and stores the flag. Declining removes the overlay and reports false without storing anything,
 * so the overlay appears again on the next construction.
 */
package com.dorsator.sdk.webdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsator.sdk.GBListener;
import com.dorsator.sdk.R;

public class PrivacyDialog {
     private String PRIVACE_LOCAL_OK = "PRIVACE_LOCAL_OK";
     private Activity mContext;
     private GBListener mGBListener;
     private boolean mIsShowLogo;
     private View mContianView;
     private ViewGroup mParentView;

     /**
      * When consent is already stored, the listener is called from inside the constructor, so it
      * must be ready before the object is created.
      */
     public PrivacyDialog(Activity context,boolean isShowLogo,GBListener mGBListener){
         this.mContext  = context;
         this.mGBListener = mGBListener;
         this.mIsShowLogo = isShowLogo;
         if( getOK()){
             this.mGBListener.message(true);
         }else{
             initView();
         }
     }

     /**
      * Opens the link with a generic VIEW intent. startActivity throws if no installed activity
      * can handle the URL.
      */
     private void JumpChrome(String url)
     {
         Intent intent = new Intent();
         intent.setAction("android.intent.action.VIEW");
         Uri content_url = Uri.parse(url);
         intent.setData(content_url);
         mContext.startActivity(intent);
     }


     /**
      * The same string is used as both the preferences file name and the key.
      */
     private boolean getOK(){
         SharedPreferences sharedPreferences = mContext.getSharedPreferences(PRIVACE_LOCAL_OK,
                 Context.MODE_PRIVATE);
         return sharedPreferences.getBoolean(PRIVACE_LOCAL_OK,false );
     }

     /**
      * Removal runs on the UI thread, and the null check makes repeated calls do nothing once the
      * view is gone.
      */
     private void removeView(){
         mContext.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 if (mContianView != null) {
                     ((ViewGroup) mContianView.getParent()).
                             removeView(mContianView);
                     mContianView = null;
                 }
             }
         });
     }

     /**
      * commit writes synchronously and returns a success flag, which is ignored here.
      */
     private void safe(){
         SharedPreferences sharedPreferences = mContext.getSharedPreferences(PRIVACE_LOCAL_OK, Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putBoolean( PRIVACE_LOCAL_OK, true );
         editor.commit();
     }

     public void initView(){

         // Removes an earlier overlay first, so that a second initView call does not stack two
         // overlays.
         if (mContianView != null)
         {
             removeView();
         }

         mContianView = LayoutInflater.from(mContext).inflate(R.layout.gb_privacy,null);

         LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                 LinearLayout.LayoutParams.MATCH_PARENT,
                 LinearLayout.LayoutParams.MATCH_PARENT
         );

         mContext.addContentView(mContianView, layoutparams);

         // The ids are looked up on the whole activity rather than on the inflated view, so the
         // first match in the activity's hierarchy is used.
         if (!mIsShowLogo) {
             mContext.findViewById(R.id.gb_gamebegin_privacy_logo).setVisibility(View.INVISIBLE);
         }

         mContext.findViewById(R.id.gb_gamebegin_privacy_policy).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 JumpChrome("http://www.publisher.example/about-sdkGamePrivacy-lang-en.html");
             }
         });
         mContext.findViewById(R.id.gb_gamebegin_terms_service).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 JumpChrome("http://www.publisher.example/about-sdkGameService-lang-en.html");
             }
         });

         mContext.findViewById(R.id.gb_gamebegin_privacy_no).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 removeView();
                 mGBListener.message(false);
             }

         });
         // Consent is stored only on accept, and only after the listener has been told.
         mContext.findViewById(R.id.gb_gamebegin_privacy_ok).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 removeView();
                 mGBListener.message(true);
                 safe();

             }

         });
     }
}
