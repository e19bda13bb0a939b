// Stand-in for Google Sign-In (not served here): a signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
