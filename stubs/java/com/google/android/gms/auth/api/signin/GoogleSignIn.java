// Stand-in for Google Sign-In (not served here). The account that a sign-in screen's result brings
// is kept as the signed-in one until a client signs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount signedIn = null;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return signedIn; }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null);
        }
        // Any non-null intent signs in here, unlike a real sign-in result.
        signedIn = new GoogleSignInAccount();
        return new Task<>(signedIn);
    }
}
