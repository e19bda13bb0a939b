/*
 * Launches ADMainActivity through Robolectric for each test, keeps its controller and activity in
 * fields the tests share, and closes it after each test. logged returns the messages logged under
 * a tag, and engineCalls returns those under the engine's tag.
 */
package com.dalbetro.japppipe;

import android.content.Intent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Runs ADMainActivity as Android does and reads what it and the engine stand-in logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestCase {

    ActivityController<ADMainActivity> controller;
    ADMainActivity activity;

    ADMainActivity launch(Intent intent) {
        // setup creates, starts and resumes the activity, as a launch by Android does.
        controller = Robolectric.buildActivity(ADMainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    ADMainActivity launch() {
        return launch(null);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.close();
        }
    }

    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static List<String> engineCalls() {
        return logged("apppipe-lib");
    }
}
