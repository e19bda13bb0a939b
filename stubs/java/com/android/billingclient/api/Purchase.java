// Stand-in for Google Play Billing (not served here): a purchase; this host makes none.
package com.android.billingclient.api;

public class Purchase {
}
