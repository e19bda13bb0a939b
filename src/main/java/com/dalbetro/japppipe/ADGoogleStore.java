/*
 * Opens a Google Play Billing connection as soon as it is made and keeps the client until
 * onDestroy ends it. The purchase listener and both connection callbacks only log response codes,
 * so no purchase is handled here.
 */
package com.dalbetro.japppipe;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * The game's store: connects to Google Play Billing when made, for the activity, until onDestroy.
 */
public class ADGoogleStore {

    private final BillingClient _billingClient;

    public ADGoogleStore(Activity activity) {
        _billingClient = BillingClient.newBuilder(activity)
                .setListener((billingResult, purchases) ->
                        ADLog.i(this, ADMainActivity.LOG_TAG, "purchases updated: " + billingResult.getResponseCode()))
                .enablePendingPurchases()
                .build();
        // Starting here means each new store begins connecting at once; the outcome arrives later
        // in onBillingSetupFinished.
        _billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                ADLog.i(this, ADMainActivity.LOG_TAG, "billing setup finished: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                ADLog.i(this, ADMainActivity.LOG_TAG, "billing service disconnected");
            }
        });
    }

    public void onDestroy() {
        // The log comes before endConnection so the close shows in the log; the services test
        // looks for this exact line.
        ADLog.i(this, ADMainActivity.LOG_TAG, "ending billing connection");
        _billingClient.endConnection();
    }
}
