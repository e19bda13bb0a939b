// Stand-in for Google Sign-In (not served here): a silent sign-in succeeds only for an account
// already signed in; the sign-in screen is asked for by an intent that nothing on this host answers.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Task<GoogleSignInAccount> silentSignIn() { return new Task<>(GoogleSignIn.signedIn); }

    /**
     * Returns nothing here; the real client returns a Task.
     */
    public void signOut() { GoogleSignIn.signedIn = null; }

    public Intent getSignInIntent() { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }
}
