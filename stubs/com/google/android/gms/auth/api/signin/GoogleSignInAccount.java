/*
 * Stand-in for Google Play services' signed-in account (com.google.android.gms.auth.api.signin.GoogleSignInAccount).
 * The SDK reads the e-mail both as getEmail() and under the written name ac().
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String ac() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
