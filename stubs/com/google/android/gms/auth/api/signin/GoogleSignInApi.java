/*
 * Stand-in for Google Play services' sign-in API (com.google.android.gms.auth.api.signin.GoogleSignInApi),
 * reached as Auth.GoogleSignInApi. Play services are not to be had here: every answer is "not signed
 * in". Only a test's own call,
 * signInNextForTest, makes the next sign-in result (silent or from the sign-in screen) answer signed in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /** The code Play services give a sign-in that needs the user (no account is signed in). */
    private static final int SIGN_IN_REQUIRED = 4;
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static GoogleSignInAccount nextAccountForTest = null;

    /** For tests only: the next sign-in result answers signed in as this account. */
    public static void signInNextForTest(GoogleSignInAccount account) {
        nextAccountForTest = account;
    }

    private static GoogleSignInResult signInResult() {
        GoogleSignInAccount account = nextAccountForTest;
        nextAccountForTest = null;
        if (account != null) {
            return new GoogleSignInResult(account, new Status(0, null));
        }
        return new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED, "Not signed in: Google Play services are not available."));
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<GoogleSignInResult>(signInResult());
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // The intent is ignored and only signInNextForTest decides the result, while Play services
        // read the result from the intent.
        return signInResult();
    }

    public void signOut(GoogleApiClient client) {
    }
}
