package com.dalbetro.japppipe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start, run by the README's start command and not by the tests: launches
 * the app as Android does, with the URL of -Durl as the launch's data when one is given, and
 * closes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent from the manifest, as a home screen would send it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String url = System.getProperty("url");
        if (url != null) {
            // The URL becomes the intent's data, read as a deep link.
            launch.setData(Uri.parse(url));
        }
        // Runs the whole life cycle once and closes, so the start ends on its own.
        Robolectric.buildActivity(ADMainActivity.class, launch).setup().pause().stop().destroy();
    }
}
