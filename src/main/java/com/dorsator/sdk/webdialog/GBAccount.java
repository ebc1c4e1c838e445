/*
 * Static methods that take the calling WebView and handle account actions. Logout, closing,
 * pay-page visibility, links and cookies are passed on to GBBase or WebViewDialog, while user
 * saving and the social logins are handled here. Each login keeps the given JsCallback in a static
 * field, starts the provider's sign-in, and on an answer schedules callback.apply(code, result) on
 * the UI thread after 50 ms. Because those fields are shared, a second login of the same kind
 * replaces the callback, and where a field is read at answer time, an earlier pending attempt's
 * result goes to the newer caller.
 */
package com.dorsator.sdk.webdialog;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dorsator.sdk.GBTracker;
import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.login.FacebookLogin;
import com.dorsator.sdk.login.GoogleApi;
import com.dorsator.sdk.login.GoogleLoginListener;
import com.dorsator.sdk.login.TwitterLogin;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

public class GBAccount {
    /**
     * None of these callback fields is ever reset to null here, so each keeps its last callback
     * after the answer.
     */
    private static JsCallback fbLoginCallback = null;
    private static JsCallback twitterLoginCallback = null;
    private static JsCallback googleLoginCallback = null;
    private static GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private static GoogleApiClient.OnConnectionFailedListener connectionFailedListener;
    private static Player player;

    public static void afterLogout(WebView webView) {
        GBBase.afterLogout(webView);
    }

    public static void closeWindow(WebView webView) {
        GBBase.closeWindow(webView);
    }

    public static void fbLogin(WebView webView, JsCallback callback) {
        fbLoginCallback = callback;
        // The code and result given to this listener are handed to the page unchanged.
        FacebookLogin.getInstance(webView.getContext(), new FacebookLogin.LoginListener() {
            @Override
            public void afterLogin(final int code, final String result) {
                // If the callback is null, the result is dropped.
                if (fbLoginCallback != null) {
                    // Runs on the UI thread after 50 ms. A JsCallbackException is printed and not
                    // passed on.
                    TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fbLoginCallback.apply(code, result);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).login();


        LoginManager.getInstance().registerCallback(CallbackManager.Factory.create(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    public static boolean isHidePayPage(WebView view) {
        return GBBase.isHidePayPage(view);
    }

    public static void openAty(WebView webView, String url) {
        GBBase.openAty(webView, url);
    }

    /**
     * Goes straight to WebViewDialog, the same as GBBase.openWebView.
     */
    public static void openWebView(WebView webView, int type, String url) {
        WebViewDialog.openWebViewDialog(webView.getContext(), type, url);
    }

    public static void setHidePayPage(WebView view, boolean hide) {
        GBBase.setHidePayPage(view, hide);
    }

    /**
     * The user is always saved, but tracking, the game's login listener, isLoginOpen and
     * emailState run only when GameBegin.afterLoginListener is set.
     */
    public static void setUser(WebView webView, int uid, String username, String token) {
        SDKUtil.saveUser(webView.getContext(), uid, username, token);
        if (GameBegin.afterLoginListener != null) {
            GBTracker.login(webView.getContext().getApplicationContext());
            GameBegin.afterLoginListener.afterLogin(uid, username, token);
            GameBegin.isLoginOpen = false;
            GameBegin.emailState();
        }
    }

    public static void syncCookie(WebView webView, String url) {
        GBBase.syncCookie(webView, url);
    }

    public static void twitterLogin(WebView webView, JsCallback callback) {
        twitterLoginCallback = callback;
        TwitterLogin.login(webView.getContext(), new TwitterLogin.LoginListener() {
            @Override
            public void afterLogin(final int code, final String result) {
                // Same pattern as fbLogin: the static field is read when the answer arrives, so
                // the most recent twitterLogin caller receives it.
                if (twitterLoginCallback != null) {
                    TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                twitterLoginCallback.apply(code, result);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Starts the plain Google sign-in screen. The callback is also handed to
     * GoogleApi.googleSignInCallback, and the outcome comes back to the host Activity as an
     * activity result with request code SDKUtil.ACTION_GOOGLE_SIGN_IN_ONLY.
     */
    public static void onlyGoogleLogin(WebView webView, JsCallback callback) {
        SDKUtil.log("webview call: onlyGoogleLogin");
        googleLoginCallback = callback;
        GoogleApi.googleSignInCallback = googleLoginCallback;
        // The client is built and connected only once, then reused from GoogleApi.googleApiClient,
        // so the failure listener and email request set here stay in place for every later call.
        if (GoogleApi.googleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // Build GoogleAPIClient with the Google Sign-In API and the above options.
            GoogleApi.googleApiClient = new GoogleApiClient.Builder(webView.getContext())
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
                            TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Reads the static googleLoginCallback at failure time.
                                        // googlePlayGameServicesLogin also overwrites that field,
                                        // so the failure goes to whichever Google login was
                                        // started last.
                                        googleLoginCallback.apply(connectionResult.getErrorCode(), connectionResult.getErrorMessage());
                                    } catch (JsCallback.JsCallbackException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            GoogleApi.googleApiClient.connect();
        }
        // The context must be an Activity, because it is cast to start the sign-in screen.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(GoogleApi.googleApiClient);
        ((Activity) webView.getContext()).startActivityForResult(signInIntent, SDKUtil.ACTION_GOOGLE_SIGN_IN_ONLY);
    }

    /**
     * The handlers use the final callback parameter, so each call answers its own caller even
     * though googleLoginCallback is overwritten as well.
     */
    public static void googlePlayGameServicesLogin(WebView webView, final JsCallback callback) {
        googleLoginCallback = callback;
        GoogleApi.googlePlayGameServicesLogin(webView.getContext(), new GoogleLoginListener() {
            @Override
            public void success(final GoogleSignInResult result) {
                final GoogleSignInAccount acct = result.getSignInAccount();
                TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (acct != null) {
                                SDKUtil.log("Google SignIn Success. Id:" + acct.getId() + ",email:" + acct.getEmail() + ",name:" + acct.getDisplayName());
                                // The current player is read through the shared
                                // GoogleApi.googleApiClient.
                                Player gameplayer = Games.Players.getCurrentPlayer(GoogleApi.googleApiClient);
                                // Without a current player the answer holds the account alone.
                                callback.apply(100, GoogleApi.signInAnswer(acct, gameplayer));
                            } else {
                                // A success without an account only logs the status and never
                                // calls the callback, so the page gets no answer.
                                SDKUtil.log("Google SignIn Failed. Status:" + result.getStatus());
                            }
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    }
                });//加延时处理js回调
            }

            @Override
            public void failed(final ConnectionResult connectionResult) {
                TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Failures pass the connection error code and message instead of 100.
                            callback.apply(connectionResult.getErrorCode(), connectionResult.getErrorMessage());
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    }
                });//加延时处理js回调
            }
        });
    }

    /**
     * The WebView is not used; sign-out goes through GoogleApi alone.
     */
    public static void googleSignOut(WebView webView) {
        GoogleApi.signOut();
    }

    // [START handleSignInResult]
    private static void handleGoogleSignInResult(final GoogleSignInResult result, final JsCallback callback) {
        // Answers in the same shape as the Play Games path, with code 100, but passes no player to
        // signInAnswer. An unsuccessful result or a null account only logs.
        SDKUtil.log("Google Sign: handleGoogleSignInResult");
        if (result.isSuccess()) {
            // Signed in successfully.
            SDKUtil.log("Google Sign: result is success");
            final GoogleSignInAccount acct = result.getSignInAccount();
            TaskExecutor.scheduleTaskOnUiThread(50, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (acct != null) {
                            callback.apply(100, GoogleApi.signInAnswer(acct, null));
                            SDKUtil.log("Google SignIn Success. Id:" + acct.getId() + ",email:" + acct.getEmail() + ",name:" + acct.getDisplayName());
                        } else {
                            SDKUtil.log("Google SignIn Failed. Status:" + result.getStatus());
                        }
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            });//加延时处理js回调
        } else {
            SDKUtil.log("Google Sign: result is failed, status:" + result.getStatus());
        }
    }
    // [END handleSignInResult]
}
