// Stand-in for Google Sign-In's client: its sign-in intent names the Play services sign-in screen, which no app
// here resolves; the screen's answer comes back to the caller's onActivityResult (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage("com.google.android.gms")
                .putExtra("requestEmail", options.emailRequested)
                .putExtra("serverClientId", options.serverClientId);
    }
}
