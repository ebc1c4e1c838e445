package com.dorsator.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.webdialog.JsCallback;
import com.dorsator.sdk.webdialog.TaskExecutor;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import org.json.JSONObject;

/**
 * Google Play Games
 * Google Sign in
 * */
public class GoogleApi {

    private static Context context;

    public static GoogleApiClient googleApiClient = null;
    private static GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private static GoogleApiClient.OnConnectionFailedListener connectionFailedListener;

    private static Player player;

    public static boolean resolvingError = false;

    private static GoogleLoginListener googleLoginListener;

    public static JsCallback googleSignInCallback = null;

    /**
     * The page's answer to a sign-in: the account's id, email and name, and the games player's id
     * and name when there is a player. The object is built by hand, each value quoted and escaped as
     * a JSON string.
     */
    public static String signInAnswer(GoogleSignInAccount acct, Player player) {
        String answer = "{id:"+JSONObject.quote(acct.getId())+",email:"+JSONObject.quote(acct.getEmail())+",name:"+JSONObject.quote(acct.getDisplayName());
        if (player != null) {
            answer += ",playerId:"+JSONObject.quote(player.getPlayerId())+",playerName:"+JSONObject.quote(player.getDisplayName());
        }
        return answer+"}";
    }

    private static void callGoogleSignInCallback(final GoogleSignInResult result, final Player player){
        final GoogleSignInAccount acct = result.getSignInAccount();
        //延迟50毫秒在UI线程中执行回调。
        TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
            @Override
            public void run() {
                try {
                    if(acct!=null){
                        if(player!=null){
                            SDKUtil.log("Google SignIn Success. Id:"+acct.getId()+",email:"+acct.getEmail()+",name:"+acct.getDisplayName());
                            // Status 100 is sent for both success shapes.
                            googleSignInCallback.apply(100, signInAnswer(acct, player));
                        }else{
                            SDKUtil.log("Google SignIn Success（Only Google SignIn）. Id:"+acct.getId()+",email:"+acct.getEmail()+",name:"+acct.getDisplayName());
                            googleSignInCallback.apply(100, signInAnswer(acct, null));
                        }
                    }else{
                        // A failed result is answered with its status code and message.
                        SDKUtil.log("Google SignIn Failed. Status:" + result.getStatus());
                        googleSignInCallback.apply(result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());
                    }
                    // Cleared after each delivery so one JS request gets at most one answer. A
                    // later sign-in with no callback set falls back to the listener path.
                    googleSignInCallback = null;
                } catch (JsCallback.JsCallbackException e) {
                    // Also cleared on exception so a broken callback is not reused on the next
                    // sign-in.
                    googleSignInCallback = null;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 只断开本地连接，不断开google登录。
     * **/
    public static void disconnect(){
        SDKUtil.log("Google Api Client disconnect.");
        if(googleApiClient!=null && googleApiClient.isConnected()){
            googleApiClient.disconnect();
        }
    }

    /**
     * 通过google play game services登陆游戏
     * 首先构建 google api client，进行连接
     * 连接失败时尝试解析错误，跳转到google play游戏登陆界面。
     * 已连接时直接获取玩家信息并进行登陆。
     * */
    public static void googlePlayGameServicesLogin(Context context, final GoogleLoginListener googleLoginListener){

        // Stored statically so handleSignInResult can reach the listener after the activity-result
        // round trip, when it is no longer passed in.
        GoogleApi.googleLoginListener = googleLoginListener;

        GoogleApi.context = context;

        // The client and its callbacks are built when there is no client or the client lacks them
        // (one built by googleSignInPre or the page's sign-in-only login). Later calls reuse them:
        // a connected client signs in again, one neither connected nor connecting connects again.
        // The callbacks answer the listener of the latest call.
        if(googleApiClient==null || connectionCallbacks==null || !googleApiClient.isConnectionCallbacksRegistered(connectionCallbacks)){

            connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle bundle) {
                    SDKUtil.log("onConnected(): connected to Google APIs");

                    // Read before the Games.API check so that a failed Games connection can be
                    // sent on to the failure listener below.
                    ConnectionResult connectionResult = googleApiClient.getConnectionResult(Games.API);

                    if (googleApiClient.hasConnectedApi(Games.API)) {
                        player = Games.Players.getCurrentPlayer(googleApiClient);
                        if (player != null) {
                            SDKUtil.log("Google Play Game Services Connected. {uid:'"+player.getPlayerId()+"',username:'" +player.getDisplayName()+"'}");
                        }
                        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
                        if (opr.isDone()) {
                            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
                            // and the GoogleSignInResult will be available instantly.
                            SDKUtil.log("Google SignIn: Got cached signIn");
                            GoogleSignInResult signInResult = opr.get();
                            handleGooglePlayGameServicesSignInResult(signInResult, GoogleApi.googleLoginListener);
                        } else {
                            // If the user has not previously signed in on this device or the sign-in has expired,
                            // this asynchronous branch will attempt to sign in the user silently.  Cross-device
                            // single sign-on will occur in this branch.
                            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                                @Override
                                public void onResult(@NonNull GoogleSignInResult signInResult) {
                                    handleGooglePlayGameServicesSignInResult(signInResult, GoogleApi.googleLoginListener);
                                }
                            });
                        }
                    }else if (!connectionResult.isSuccess()) {
                        // Handle startResolutionForResult errors
                        connectionFailedListener.onConnectionFailed(connectionResult);
                    }
                }
                @Override
                public void onConnectionSuspended(int i) {
                    googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
                }
            };

            connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    SDKUtil.log("onConnectionFailed(): attempting to resolve," + connectionResult);

                    // resolvingError is reset only in onActivityResult for the connect request
                    // code. While it is true, further failures are ignored.
                    if (!resolvingError) {//防止重新登陆时多次弹出登陆窗口。
                        if (connectionResult.hasResolution()) {
                            try {
                                // Set before launching so a failure raised again during the launch
                                // does not start a second resolution.
                                resolvingError = true;
                                //launch the sign-in intent returned in the resolution
                                connectionResult.startResolutionForResult((Activity) context, SDKUtil.ACTION_GOOGLE_PLAY_GAMES_SERVICES_CONNECT);
                            } catch (IntentSender.SendIntentException e) {
                                //try connecting again
                                googleApiClient.connect();
                            }
                        } else {
                            // No resolution is started, so resolvingError stays false and a later
                            // failure reaches the listener too.
                            GoogleApi.googleLoginListener.failed(connectionResult);
                        }
                    }

                }
            };

            //构建适当的操作，以便用户决定登陆的类型
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            //构建 google client
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()
            ;
            googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        }else{
            // Reuse path: if already connected, sign in again silently without rebuilding the
            // client.
            if(isGoogleGameServicesConnected()){
                player = Games.Players.getCurrentPlayer(googleApiClient);
                if (player != null) {
                    SDKUtil.log("Google Play Game Services Connected. {uid:'"+player.getPlayerId()+"',username:'"+player.getDisplayName()+"'}");
                }
                OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
                if (opr.isDone()) {
                    // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
                    // and the GoogleSignInResult will be available instantly.
                    SDKUtil.log("Google SignIn: Got cached signIn");
                    GoogleSignInResult signInResult = opr.get();
                    handleGooglePlayGameServicesSignInResult(signInResult, googleLoginListener);
                } else {
                    // If the user has not previously signed in on this device or the sign-in has expired,
                    // this asynchronous branch will attempt to sign in the user silently.  Cross-device
                    // single sign-on will occur in this branch.
                    opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                        @Override
                        public void onResult(@NonNull GoogleSignInResult signInResult) {
                            handleGooglePlayGameServicesSignInResult(signInResult, googleLoginListener);
                        }
                    });
                }
            }else if(!googleApiClient.isConnecting()){
                googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
            }
        }

    }

    /**
     * 静默登录google，并处理登陆结果
     * */
    public static void googleSignIn(Player player) {

        // Assumes googleApiClient is non-null and connected. It is called only from
        // onActivityResult after an isConnected check.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            SDKUtil.log("Google SignIn: Got cached signIn");
            GoogleSignInResult signInResult = opr.get();
            handleSignInResult(signInResult, player);
        } else {
            // If the user has not previously signed in on this device or the sign-in has expired,
            // this asynchronous branch will attempt to sign in the user silently.  Cross-device
            // single sign-on will occur in this branch.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult signInResult) {
                    handleSignInResult(signInResult, player);
                }
            });
        }
    }

    /**
     * 只构建 google api client，不进行连接。
     * */
    public static void googleSignInPre(Context context){

        // Builds the client without callbacks or a connect, so a later googlePlayGameServicesLogin
        // builds its own client in its place. The failure listener here is never registered.
        if(googleApiClient==null){
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    SDKUtil.log("onConnectionFailed(): attempting to resolve," + connectionResult);
                }
            };
            //构建适当的操作，以便用户决定登陆的类型
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            //构建 google client
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()
            ;
        }

    }

    /**
     * 检测登陆返回结果
     * */
    private static void handleGooglePlayGameServicesSignInResult(GoogleSignInResult result, GoogleLoginListener googleLoginListener){
        // A failed result goes to the listener's failed method with its status code and message.
        if (result.isSuccess()) {
            googleLoginListener.success(result);
        } else {
            SDKUtil.log("Google SignOut. Status:"+result.getStatus());
            googleLoginListener.failed(new ConnectionResult(result.getStatus().getStatusCode(), null, result.getStatus().getStatusMessage()));
        }
    }

    /**
     * 检测登陆返回结果
     * */
    private static void handleSignInResult(GoogleSignInResult signInResult, Player player) {
        SDKUtil.log("Google SignIn: call GoogleApi.handleSignInResult");
        if (signInResult.isSuccess()) {
            // A pending JS callback takes priority over the listener. Both are never called for
            // the same result.
            if(googleSignInCallback!=null){
                callGoogleSignInCallback(signInResult, player);
            }else{
                // Only reached with no JS callback. Success is sent to the stored listener, which
                // may be null if login never ran.
                GoogleSignInAccount acct = signInResult.getSignInAccount();
                if(acct!=null){
                    SDKUtil.log("Google SignIn Success. Id:"+acct.getId()+",email:"+acct.getEmail()+",name:"+acct.getDisplayName());
                    handleGooglePlayGameServicesSignInResult(signInResult, googleLoginListener);
                }else{
                    SDKUtil.log("Google SignIn Failed. Status:" + signInResult.getStatus());
                }
            }
        }else if(googleSignInCallback!=null){
            callGoogleSignInCallback(signInResult, player);
        }else{
            handleGooglePlayGameServicesSignInResult(signInResult, googleLoginListener);
        }
    }

    /**
     * 增加完成度为 numSteps，只对step（步进性成就）有效
     * @param numSteps 步进值
     * */
    public static void incrementAchievement(String achievementId, int numSteps){

        if(isGoogleGameServicesConnected()){
            /**
             * 成就ID
             * 加入的数值
             * */
            Games.Achievements.increment(googleApiClient, achievementId, numSteps);
        }

    }

    /**
     * True only when the client exists, is connected and has Games.API connected. Every Games call
     * in this class is guarded by it.
     */
    public static boolean isGoogleGameServicesConnected(){

        boolean connect = false;

        if(googleApiClient!=null){
            if(googleApiClient.isConnected()){
                if(googleApiClient.hasConnectedApi(Games.API)){
                    connect = true;
                }else{
                    SDKUtil.log("isGoogleGameServicesConnected: has not connected Games.API.");
                }
            }else{
                SDKUtil.log("isGoogleGameServicesConnected: googleApiClient is not connected.");
            }
        }else{
            SDKUtil.log("isGoogleGameServicesConnected: googleApiClient is null.");
        }

        return connect;
    }

    /**
     * google play game services login活动转跳后返回结果处理
     * */
    public static void onActivityResult(int requestCode, int responseCode, Intent intent){
        SDKUtil.log("Google SignIn: Activity For Result.");
        if(requestCode==SDKUtil.ACTION_GOOGLE_PLAY_GAMES_SERVICES_CONNECT){

            SDKUtil.log("Google Api Client Connect Resolution For Result.");

            // Reset for any result of the connect request, including a cancel, so the next failure
            // may open the resolution UI again.
            resolvingError = false;

            if(responseCode == Activity.RESULT_OK) {
                // While a connect is still in progress nothing is done here. Its own onConnected
                // callback will carry on the login.
                if(!googleApiClient.isConnecting()) {
                    if(!googleApiClient.isConnected()){
                        SDKUtil.log("Google Api Client Unconnected.");
                        googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
                    }else{
                        Player currentPlayer = Games.Players.getCurrentPlayer(googleApiClient);
                        if (currentPlayer != null) {
                            SDKUtil.log("Google Play Game Services Connected. {uid:'"+currentPlayer.getPlayerId()+"',username:'"+currentPlayer.getDisplayName()+"'}");
                        }
                        // Sign-in after resolution goes through handleSignInResult, so a pending
                        // JS callback gets the player details too.
                        googleSignIn(currentPlayer);
                    }
                }
            }

        }else if(requestCode==SDKUtil.ACTION_GOOGLE_REQUEST_ACHIEVEMENTS){

            SDKUtil.log("Google Api Client Request Achievements.");

        }else if(requestCode==SDKUtil.ACTION_GOOGLE_REQUEST_LEADERBOARD){

            SDKUtil.log("Google Api Client Request Leaderboard.");

        }else if(requestCode==SDKUtil.ACTION_GOOGLE_SIGN_IN_ONLY){

            // Sign-in-only flow: no Games player is attached, so the callback payload leaves out
            // playerId and playerName. A failed result is answered only to a pending JS callback.
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

            if (signInResult.isSuccess()) {
                if(googleSignInCallback!=null){
                    callGoogleSignInCallback(signInResult, null);
                }else{
                    GoogleSignInAccount acct = signInResult.getSignInAccount();
                    if(acct!=null){
                        SDKUtil.log("Google SignIn Success. Id:"+acct.getId()+",email:"+acct.getEmail()+",name:"+acct.getDisplayName());
                    }else{
                        SDKUtil.log("Google SignIn Failed. Status:" + signInResult.getStatus());
                    }
                }
            }else if(googleSignInCallback!=null){
                callGoogleSignInCallback(signInResult, null);
            }

        }
    }

    /**
     * 跳转至google play games 成就界面
     * */
    public static void showAchievements(Activity activity){
        if(isGoogleGameServicesConnected()){
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), SDKUtil.ACTION_GOOGLE_REQUEST_ACHIEVEMENTS);
        }
    }

    /**
     * 跳转至google play games 排行榜界面
     * */
    public static void showLeaderboard(Activity activity, String leaderboardId){
        if(isGoogleGameServicesConnected()){
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, leaderboardId), SDKUtil.ACTION_GOOGLE_REQUEST_LEADERBOARD);
        }
    }

    /**
     * 登出 google play game services
     * */
    public static void signOut(){
        SDKUtil.log("Google Play Services sign out.");
        if(googleApiClient!=null && googleApiClient.isConnected()){
            Games.signOut(googleApiClient);
            Auth.GoogleSignInApi.signOut(googleApiClient);
            googleApiClient.disconnect();
        }
        // Set to null even when not connected, so the next login builds a fresh client with new
        // callbacks.
        googleApiClient=null;
    }

    /**
     * 解锁成就
     * */
    public static void unlockAchievement(String achievementId){
        // Achievement calls are silently dropped when Games is not connected. Nothing is queued.
        if(isGoogleGameServicesConnected()){
            Games.Achievements.unlock(googleApiClient, achievementId);
        }
    }

    /**
     * 提交分数
     * */
    public static void submitScore(String leaderboardId, long score){
        if(isGoogleGameServicesConnected()){
            Games.Leaderboards.submitScore(googleApiClient, leaderboardId, score);
        }
    }

}
