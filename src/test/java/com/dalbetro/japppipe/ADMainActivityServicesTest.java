/*
 * Checks the activity's links to outside services: the banner ad view, app-open ads, scheduled
 * notifications, Play Games sign-in and the Google Play store. Each test launches the activity,
 * drives it through the controller, and judges the result by views, started intents, alarms,
 * notifications and what was logged.
 */
package com.dalbetro.japppipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;
import java.util.Collections;

/** Jobs 8 to 12: banner ad, app-open ad, notifications, Play Games sign-in, store. */
public class ADMainActivityServicesTest extends ActivityTestCase {

    @Test
    public void theBannerHidesShowsAndGoesAndItsPressReachesTheEngineOnce() {
        launch();
        // The banner is added at index 0, under the other children; after a pause and resume it
        // must be the root's last child, on top.
        ADAdView banner = new ADAdView(0, 0, 320, 50);
        activity.getADRootView().addView(banner, 0);
        activity.setAdView(banner);
        controller.pause().resume();
        assertSame(banner, activity.getADRootView().getChildAt(activity.getADRootView().getChildCount() - 1));

        // With AD_NO_APADS false, hideAds leaves the banner visible. The flag is static, so it is
        // reset in finally for later tests.
        activity.hideAds();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ADMainActivity.AD_NO_APADS = true;
        try {
            activity.hideAds();
            assertEquals(View.INVISIBLE, banner.getVisibility());
            activity.showAds();
            assertEquals(View.VISIBLE, banner.getVisibility());

            // The press is kept until a resume. Two resumes after one press must reach the engine
            // once, so the kept press is cleared once it is sent.
            banner.performClick();
            controller.pause().resume().pause().resume();
            assertEquals(1, engineCalls().stream().filter("nativeBannerPressed"::equals).count());

            // resetAds takes the banner out of the root.
            activity.resetAds();
            assertNull(banner.getParent());
        } finally {
            ADMainActivity.AD_NO_APADS = false;
        }
    }

    @Test
    public void anAppOpenAdNeedsAUnitIdAndIsShownOnceThenAnotherIsLoaded() {
        // With an empty unit id no ad loads, so showing only logs that the ad is not ready.
        launch().initAppOpenAd("");
        activity.loadAppOpenAd();
        // Idling the main looper runs the posted callbacks before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        activity.showAppOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged(ADMainActivity.LOG_TAG).contains("The app open ad is not ready yet."));
        assertFalse(logged(ADMainActivity.LOG_TAG).contains("Ad was loaded."));

        activity.initAppOpenAd("ca-app-pub-test/1");
        activity.loadAppOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        activity.showAppOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged(ADMainActivity.LOG_TAG).stream().filter("Ad showed fullscreen content."::equals).count());
        // Two loads: the one asked for, and another started after the ad is shown once.
        assertEquals(2, logged(ADMainActivity.LOG_TAG).stream().filter("Ad was loaded."::equals).count());
    }

    @Test
    public void aScheduledNotificationIsPostedOnItsChannelWhenTheAlarmFires() {
        // One call schedules one alarm; firing it runs the receiver, which posts the notification
        // under id 1.
        launch().setNotification(60, "Title", "Message");
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        Notification notification = notifications.getNotification(1);
        // The notification uses the ChannelID channel, which must also exist in the manager, and
        // opens ADMainActivity when tapped.
        assertEquals("ChannelID", notification.getChannelId());
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("ChannelID"));
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ADMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        activity.setNotification(60, "Title", "Message");
        // cancelAllNotifications must remove the alarm scheduled just before.
        activity.cancelAllNotifications();
        assertEquals(Collections.emptyList(), alarms.getScheduledAlarms());
    }

    @Test
    public void thePlayerSignsInThroughTheSignInScreenAndOut() throws Exception {
        ADGooglePlayGameServices services = new ADGooglePlayGameServices(launch());
        activity.setGooglePlayGameServices(services);
        // A second set must not replace the first services object.
        activity.setGooglePlayGameServices(new ADGooglePlayGameServices(activity));
        assertSame(services, activity.getGooglePlayGameServices());
        controller.pause().resume();
        // Each resume tries a silent sign-in; with no account stored it logs failed.
        assertTrue(logged(ADMainActivity.LOG_TAG).contains("silent sign-in failed"));

        call("startSignInIntent");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // A cancelled result leaves the player signed out; an OK result signs them in.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse((Boolean) call("isSignedIn"));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertTrue((Boolean) call("isSignedIn"));
        controller.pause().resume();
        assertTrue(logged(ADMainActivity.LOG_TAG).contains("silent sign-in succeeded"));

        call("signOut");
        assertFalse((Boolean) call("isSignedIn"));
        // Destroy clears the activity's services object.
        controller.pause().stop().destroy();
        assertNull(activity.getGooglePlayGameServices());
    }

    @Test
    public void closingTheActivityEndsOnlyARegisteredStore() {
        // A store unregistered before destroy must not have its connection ended; a registered one
        // must.
        launch().registerGoogleStore(new ADGoogleStore(activity));
        activity.unregisterGoogleStore();
        controller.pause().stop().destroy();
        assertFalse(logged(ADMainActivity.LOG_TAG).contains("ending billing connection"));

        launch().registerGoogleStore(new ADGoogleStore(activity));
        controller.pause().stop().destroy();
        assertTrue(logged(ADMainActivity.LOG_TAG).contains("ending billing connection"));
    }

    /** The engine reaches the activity's sign-in methods through JNI, which ignores access. */
    private Object call(String name) throws Exception {
        // Only methods without parameters can be called this way.
        Method method = ADMainActivity.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(activity);
    }
}
