package com.dorsator.sdk.login;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;

/**
 * Connection failure and sign-in success are reported through separate callbacks. A failed silent
 * sign-in goes to failed, with its status code and message.
 */
public abstract class GoogleLoginListener {

    public abstract void success(GoogleSignInResult result);

    public abstract void failed(ConnectionResult status);

}
