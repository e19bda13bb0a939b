/*
 * Checks the activity's own lifecycle from launch to destroy, judged by what it logged and by the
 * engine calls logged in order. Launch must leave a running activity on a black full-screen root
 * view. Pause and destroy must reach the engine in order and clear the running activity. A launch
 * URL must reach the engine once after resume. Keys must map to engine calls with the expected
 * return values. The root must hold the game surface under a small view.
 */
package com.dalbetro.japppipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 1 to 5: launch, leave and close, deep link, keys, game surface. */
public class ADMainActivityTest extends ActivityTestCase {

    @Test
    public void launchStartsTheEngineOnABlackRootViewInFullScreen() {
        launch();
        assertSame(activity, ADMainActivity.getMainActivity());
        assertTrue(ADURLConnection._activityRunning);
        assertSame(activity.getADRootView(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(Color.BLACK, ((ColorDrawable) activity.getADRootView().getBackground()).getColor());
        assertTrue(logged(ADMainActivity.LOG_TAG).stream().anyMatch(line -> line.startsWith("device id = ")));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // Launch alone makes exactly these two engine calls, which is why the key test skips the
        // first two.
        assertEquals(Arrays.asList("nativeOnCreate", "nativeOnResume"), engineCalls());
        assertFalse(activity.isPaused());
    }

    @Test
    public void leavingPausesAndClosingTearsTheEngineDown() {
        launch();
        controller.pause();
        assertTrue(activity.isPaused());
        // The resolution and model line is logged by the time the activity has paused.
        assertTrue(logged(ADMainActivity.LOG_TAG).stream().anyMatch(line -> line.startsWith("Resolution(") && line.contains(" model = ")));
        controller.stop().destroy();
        assertEquals(Arrays.asList("nativeOnCreate", "nativeOnResume", "nativeOnPause", "nativeOnStop", "nativeOnDestroy"), engineCalls());
        // Destroy must clear the static running activity as well as the URL connections' flag.
        assertNull(ADMainActivity.getMainActivity());
        assertFalse(ADURLConnection._activityRunning);
    }

    @Test
    public void aUrlReachesTheEngineOnceAfterResumeAndOnlyWhileIntentsAreHandled() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("apppipe://level/1")));
        // The URL reaches the engine only on a resume, so across launch and this resume it must
        // arrive exactly once.
        controller.pause().resume();
        assertEquals(Collections.singletonList("nativeOnNewIntent apppipe://level/1"),
                engineCalls().stream().filter(call -> call.startsWith("nativeOnNewIntent")).toList());

        // While _canHandleIntents is false the new URL is not sent. The next resume after the flag
        // turns true sends it as the last engine call.
        activity._canHandleIntents = false;
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("apppipe://level/2")));
        assertEquals(1, engineCalls().stream().filter(call -> call.startsWith("nativeOnNewIntent")).count());
        activity._canHandleIntents = true;
        controller.pause().resume();
        assertEquals("nativeOnNewIntent apppipe://level/2", engineCalls().get(engineCalls().size() - 1));
    }

    @Test
    public void keysGoToTheEngineThenToAndroidsDefault() {
        launch();
        // False leaves the key to Android's default handling; true marks it consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_W, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_L1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_Y, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Y)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_START, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_START, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_START)));
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // The eight key events yield these six engine calls in order, after the two launch calls
        // that subList(2, ...) skips.
        assertEquals(Arrays.asList("nativeDPadUpKeyPressed", "nativeDPadFireKeyPressed", "nativeDPadMenuKeyPressed",
                "nativeMenuKeyReleased", "nativeDPadBackKeyPressed", "nativeBackKeyReleased"),
                engineCalls().subList(2, engineCalls().size()));
    }

    @Test
    public void theGameSurfaceLiesUnderATinyTransparentView() {
        ADRootView root = launch().getADRootView();
        // The root holds exactly two children: the GL surface first, so it lies under the second,
        // a 2 x 2 transparent view.
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof ADEGLSurfaceView);
        ADView dummy = (ADView) root.getChildAt(1);
        assertEquals(2, dummy.getLayoutParams().width);
        assertEquals(2, dummy.getLayoutParams().height);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dummy.getBackground()).getColor());
    }
}
