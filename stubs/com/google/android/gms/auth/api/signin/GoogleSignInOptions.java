/*
 * Stand-in for Google Play services' sign-in options (com.google.android.gms.auth.api.signin.GoogleSignInOptions),
 * with the member names as the SDK writes them (a_4 is the default sign-in, b() asks for the e-mail).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions a_4 = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder b() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
