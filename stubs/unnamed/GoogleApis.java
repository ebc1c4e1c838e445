/*
 * Stand-in for Google Play services' sign-in entry points (Auth.GOOGLE_SIGN_IN_API and
 * Auth.GoogleSignInApi) under the names the SDK's sign-in-only login uses; the same ones as SignInApis.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class GoogleApis {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = SignInApis.SIGN_IN_API;
    public static final GoogleSignInApi googleSignInApi = SignInApis.SIGN_IN;
}
