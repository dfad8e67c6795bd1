/*
 * Robolectric tests of MainActivity's wiring to the SDK object: set-up and the view tree, banner
 * visibility and position, event logging with an interstitial on game pause, privacy pages, and
 * exit. start() drives the activity through its lifecycle and keeps the controller so a test can
 * run later steps such as pause. Calls that post to the UI thread take effect only once the main
 * looper is idled, which is why each is followed by idle() before its check.
 */
package com.garronex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.perfectgames.mysdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // setup() runs create, start, post-create, resume and visible, so the SDK is already
        // resumed when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void startBuildsGameViewUnderTheOverlayOfTheSdkMyApplicationMade() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = start();

        assertSame(MyApplication.mSdk, activity.sdk);
        assertEquals("com.garronex.game.MainActivity", SDK.TARGET_ACTIVITY);
        // The game layout is the second of two children, so it is drawn over the first.
        ViewGroup root = (ViewGroup) activity.layout.getParent();
        assertEquals(2, root.getChildCount());
        assertSame(activity.layout, root.getChildAt(1));
        TextView banner = (TextView) activity.layout.getChildAt(0);
        assertEquals("AD", banner.getText().toString());

        assertTrue(resumed(activity.sdk));
        controller.pause();
        assertFalse(resumed(activity.sdk));
    }

    private static boolean resumed(SDK sdk) {
        try {
            // Reads the SDK's private resumed flag; a missing field fails the test as an
            // AssertionError.
            java.lang.reflect.Field field = SDK.class.getDeclaredField("resumed");
            field.setAccessible(true);
            return field.getBoolean(sdk);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bannerShowsHidesAndMovesOnTheUiThread() {
        MainActivity activity = start();
        activity.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.layout.getVisibility());
        activity.showBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.layout.getVisibility());

        // The same LayoutParams instance is checked after each call, so setBannerTop has to change
        // its rules in place.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.layout.getChildAt(0).getLayoutParams();
        activity.setBannerTop(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // Moving to the top must also clear the bottom rule, which RelativeLayout reports as 0.
        assertEquals(0, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        activity.setBannerTop(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void gamePauseRecordsTheEventOfEachKindAndShowsAnInterstitial() {
        MainActivity activity = start();
        String[] events = {"pause", "pass_level", "fail_level"};
        for (int kind = 0; kind < 3; kind++) {
            // Clearing the log per kind makes each check see only that call; kinds 0, 1 and 2 log
            // pause, pass_level and fail_level with the level text appended.
            ShadowLog.clear();
            activity.gamePause(kind, "3");
            assertTrue(logged("MobclickAgent", "onEvent " + events[kind] + " 3"));
            assertTrue(logged("SDK", "showInterAd"));
        }
    }

    @Test
    public void privacyPagesAndFeedbackOpen() {
        MainActivity activity = start();
        String[] pages = {"Feedback", "User agreement", "Privacy policy"};
        // type -1 opens feedback and 0 and 1 the two policy pages, each seen here as the latest
        // toast text.
        for (int type = -1; type <= 1; type++) {
            activity.showPrivacy(type);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[type + 1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void escFinishesTheActivityButItsOwnBackPressDoesNot() {
        MainActivity activity = start();
        // A back press alone must not finish; esc() posts its finish, so the looper is idled
        // first.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.esc();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
