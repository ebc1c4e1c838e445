/*
 * Stand-in for Google Play services' sign-in entry points (Auth.GOOGLE_SIGN_IN_API and
 * Auth.GoogleSignInApi) under the names the SDK's Games login uses.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class SignInApis {
    public static final Api<GoogleSignInOptions> SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi SIGN_IN = new GoogleSignInApi();
}
