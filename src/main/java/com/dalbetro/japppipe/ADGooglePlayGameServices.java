/*
 * Wraps a Google Sign-In client set up with the default games options for one activity.
 * signInSilently tries a sign-in with no screen and logs the outcome, and startSignInIntent opens
 * the sign-in screen for a result under RC_SIGN_IN. The activity passes that result back through
 * onActivityResult. isSignedIn only checks whether a last signed-in account is stored.
 */
package com.dalbetro.japppipe;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The player's Play Games sign-in, through the Google Sign-In client for games.
 */
public class ADGooglePlayGameServices {

    /**
     * Request code that ties the sign-in screen's result back to this class in onActivityResult;
     * the services test expects 9001.
     */
    public static final int RC_SIGN_IN = 9001;

    private final Activity _activity;
    private final GoogleSignInClient _signInClient;

    public ADGooglePlayGameServices(Activity activity) {
        _activity = activity;
        _signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(_activity) != null;
    }

    public void signInSilently() {
        _signInClient.silentSignIn().addOnCompleteListener(task ->
                ADLog.i(this, ADMainActivity.LOG_TAG, "silent sign-in " + (task.isSuccessful() ? "succeeded" : "failed")));
    }

    public void signOut() {
        _signInClient.signOut();
    }

    public void startSignInIntent() {
        _activity.startActivityForResult(_signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
            GoogleSignIn.getSignedInAccountFromIntent(data);
        }
    }
}
