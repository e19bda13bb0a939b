/*
 * When the scheduled alarm arrives, posts the Notification parcelled in the intent under the id
 * stored with it.
 */
package com.dalbetro.japppipe;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that setNotification schedules and posts the notification it carries under
 * its id.
 */
public class OOBroadcastReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification_id";
    /**
     * Shares ADMainActivity's key, so the extra written when scheduling is found here.
     */
    public static final String NOTIFICATION = ADMainActivity.NOTIFICATION;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // An intent without NOTIFICATION_ID posts under id 0.
        notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
