/*
 * Checks the activity's platform helpers one area at a time under Robolectric. It covers lookups
 * of files, assets, drawables and sounds by name, where a missing name gives null, 0 or -1, and
 * share and mail intents wrapped in choosers. It also covers opening URLs and other apps, the
 * mapping between the engine's orientation numbers and Android's, and network, time-zone and pause
 * queries. Each test launches the activity first and checks what it started, returned or logged.
 */
package com.dalbetro.japppipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.StrictMode;
import android.view.Display;
import android.view.Surface;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TimeZone;

/** Jobs 6, 7 and 13 to 16: files and images, sound, sharing and mail, other apps, orientation, device queries. */
public class ADMainActivityPlatformTest extends ActivityTestCase {

    /**
     * A drawable from the Google sign-in library, used as a resource known to exist.
     */
    private static final String ICON = "common_google_signin_btn_icon_disabled";

    @Test
    @Config(qualifiers = "xhdpi")
    public void filesAssetsAndDrawablesAreFoundByName() throws Exception {
        launch();
        assertTrue(activity.getFilesDirString().endsWith("/"));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/test/assets/img/dot.png")), activity.getAssetBuffer("img/dot.png"));
        assertNull(activity.getAssetBuffer("img/missing.png"));
        // getBitmapAsset is given the bare name dot.png, while getAssetBuffer above was given
        // img/dot.png.
        assertEquals(3, activity.getBitmapAsset("dot.png").getWidth());
        assertNull(activity.getBitmapAsset("missing.png"));

        assertEquals(R.drawable.common_google_signin_btn_icon_disabled,
                activity.getResId(ADMainActivity.ADMainActivityResourceType.OO_RESOURCE_DRAWABLE, ICON));
        // An unknown drawable name gives resource id 0.
        assertEquals(0, activity.getResId(ADMainActivity.ADMainActivityResourceType.OO_RESOURCE_DRAWABLE, "missing"));
        assertNull(activity.getDrawableBitmap("missing"));
        assertEquals(48, activity.getDrawableBitmap(ICON, true).getWidth());
        Bitmap icon = activity.getDrawableBitmap(ICON);
        assertEquals(24, icon.getWidth());
        activity.recycleBitmap(icon);
        assertTrue(icon.isRecycled());
    }

    @Test
    public void aLoadedSoundPlaysAndUnloadsAndAMissingOneIsSkipped() {
        launch();
        // A loaded sound gets an id of 0 or more, and none of the three calls may log a not-valid
        // or Couldn't line.
        int sound = activity.loadSound("beep.wav");
        assertTrue(sound >= 0);
        activity.playSound(sound, 1f, 1f);
        activity.unloadSound(sound);
        assertFalse(logged(ADMainActivity.LOG_TAG).stream().anyMatch(line -> line.contains("not valid") || line.startsWith("Couldn't")));

        // A missing file gives -1, and play and unload with -1 log the not-valid line instead of
        // failing; the expected text has no space between the id and "not valid".
        assertEquals(-1, activity.loadSound("missing.wav"));
        activity.playSound(-1, 1f, 1f);
        activity.unloadSound(-1);
        assertTrue(logged(ADMainActivity.LOG_TAG).contains("Sound ID-1not valid, or _soundPool==null"));
    }

    @Test
    public void sharingAndMailStartAChooser() throws Exception {
        // As Android does for apps that target API 24 or newer.
        StrictMode.enableDeathOnFileUriExposure();
        launch().shareData("My score", "is 10");
        // Title and text are joined with one space into EXTRA_TEXT.
        assertEquals("My score is 10", chosen().getStringExtra(Intent.EXTRA_TEXT));

        activity.shareImage("My level", "is done", "img/dot.png");
        Intent image = chosen();
        assertEquals("My level is done", image.getStringExtra(Intent.EXTRA_TEXT));
        // Reading the stream back through the content resolver shows the URI is served; the height
        // of 2 is that of img/dot.png.
        try (InputStream png = activity.getContentResolver().openInputStream(image.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(2, BitmapFactory.decodeStream(png).getHeight());
        }

        // A missing image still shares the text, with no stream attached.
        activity.shareImage("My level", "is done", "img/missing.png");
        Intent text = chosen();
        assertEquals("My level is done", text.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.sendMail();
        assertArrayEquals(new String[]{ADMainActivity._ootbMail}, chosen().getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void otherAppsOpenOnlyWithALaunchIntentAndUrlsOpenInAViewer() {
        launch().openExternalURL("https://example.org/game");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/game", view.getDataString());

        // An installed package with no launch intent counts as not openable, as does an absent
        // one, and openApp starts nothing for the absent one.
        PackageInfo noLauncher = new PackageInfo();
        noLauncher.packageName = "com.example.service";
        shadowOf(activity.getPackageManager()).installPackage(noLauncher);
        assertFalse(activity.canOpenApp("com.example.service"));
        assertFalse(activity.canOpenApp("com.example.absent"));
        activity.openApp("com.example.absent");
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(activity.canOpenApp(activity.getPackageName()));
        activity.openApp(activity.getPackageName());
        assertEquals(ADMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orientationsMapBothWays() {
        launch();
        // Unknown (-1) to face down (5), then a value outside them.
        int[] requested = {ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR};
        // requested is indexed by orientation + 1: -1, 4, 5 and 6 request the sensor, 0 and 1
        // request sensor portrait, and 2 and 3 request sensor landscape.
        for (int orientation = -1; orientation <= 6; orientation++) {
            activity.requestScreenOrientation(orientation);
            assertEquals(requested[orientation + 1], activity.getRequestedOrientation());
        }

        Display display = ShadowDisplay.getDefaultDisplay();
        int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
        int[] orientations = {ADMainActivity.ADDeviceOrientationPortrait, ADMainActivity.ADDeviceOrientationLandscapeLeft,
                ADMainActivity.ADDeviceOrientationPortraitUpsideDown, ADMainActivity.ADDeviceOrientationLandscapeRight};
        // Rotations 0, 90, 180 and 270 read back as portrait, landscape left, upside down and
        // landscape right, in that order.
        for (int i = 0; i < rotations.length; i++) {
            shadowOf(display).setRotation(rotations[i]);
            assertEquals(orientations[i], activity.getScreenOrientation());
        }
    }

    @Test
    public void deviceQueriesFollowTheNetworkTimeZoneAndLifecycle() {
        launch();
        assertTrue(activity.hasNetworkConnection());
        // Robolectric reports a connected network by default; clearing the active network info
        // must turn the query false.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.hasNetworkConnection());

        TimeZone zone = TimeZone.getDefault();
        try {
            // getTimeZoneInterval gives the offset in seconds: 5 x 3600 + 30 x 60 = 19800. The old
            // zone is restored in finally so other tests keep it.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            assertEquals(19800, activity.getTimeZoneInterval());
        } finally {
            TimeZone.setDefault(zone);
        }

        controller.pause();
        assertTrue(activity.isPaused());
        controller.resume();
        assertFalse(activity.isPaused());
    }

    /** The intent inside the chooser that the activity started last. */
    private Intent chosen() {
        // getNextStartedActivity takes started intents in order, so each call reads the next
        // chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
