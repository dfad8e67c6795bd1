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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void startBuildsGameViewUnderTheOverlayOfTheSdkMyApplicationMade() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = start();

        assertSame(MyApplication.mSdk, activity.sdk);
        assertEquals("com.garronex.game.MainActivity", SDK.TARGET_ACTIVITY);
        ViewGroup root = (ViewGroup) activity.layout.getParent();
        assertEquals(2, root.getChildCount());
        assertSame(activity.layout, root.getChildAt(1));
        TextView banner = (TextView) activity.layout.getChildAt(0);
        assertEquals("AD", banner.getText().toString());
    }
}
