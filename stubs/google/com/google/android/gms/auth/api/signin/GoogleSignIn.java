// Stand-in for Google Sign-In: the sign-in screen of Play services hands its account back in the result
// intent's extras, as createResultIntent writes them; without an account the sign-in counts as cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String EXTRA = "googleSignInAccount.";
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA + "id");
        // Every answer without an account, a failed one as well, comes back as cancelled (12501)
        // here, while the real service also reports other status codes, such as a failed sign-in.
        if (id == null) return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA + "idToken"),
                data.getStringExtra(EXTRA + "email")));
    }

    /** The sign-in screen's answer for an account, as the service returns it. */
    public static Intent createResultIntent(String id, String idToken, String email) {
        return new Intent()
                .putExtra(EXTRA + "id", id)
                .putExtra(EXTRA + "idToken", idToken)
                .putExtra(EXTRA + "email", email);
    }
}
