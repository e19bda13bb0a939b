// Stand-in for Google Play Billing (not served here): a connection that sets up at once (response
// code 0, OK) and holds nothing to end. Nothing is ever bought on this host: the player stays unpaid.
package com.android.billingclient.api;

import android.content.Context;

public class BillingClient {

    public static class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) { return this; }

        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() { return new BillingClient(); }
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public void startConnection(BillingClientStateListener listener) {
        // Reports OK at once, not asynchronously.
        listener.onBillingSetupFinished(new BillingResult(0));
    }

    public void endConnection() {}
}
