// Stand-in for the Facebook SDK's login manager: the login intent names Facebook's login screen, which no app here
// resolves; its answer comes back to the caller's onActivityResult (request code 64206, as the SDK's) and, through
// the CallbackManager, to the registered callback: cancelled, or the token and user that createResultIntent writes.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final String EXTRA = "com.facebook.login.";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(EXTRA + "token");
            if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
            else if (token == null) callback.onError(new FacebookException("no access token in the login result"));
            else callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra(EXTRA + "userId"),
                    data.getStringExtra(EXTRA + "name"), data.getStringExtra(EXTRA + "email"))));
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The login screen's answer for a user, as Facebook returns it (with RESULT_OK). */
    public static Intent createResultIntent(String token, String userId, String name, String email) {
        return new Intent()
                .putExtra(EXTRA + "token", token)
                .putExtra(EXTRA + "userId", userId)
                .putExtra(EXTRA + "name", name)
                .putExtra(EXTRA + "email", email);
    }
}
