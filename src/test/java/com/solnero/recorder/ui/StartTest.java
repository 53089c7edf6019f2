/*
 * Follows the launch path from WelcomeActivity to MainActivity. WelcomeActivity posts notification
 * 103 during setup; after the main looper runs 1100 ms of delayed work, it starts MainActivity and
 * finishes. The captured intent then builds MainActivity. Its three tab views switch which tagged
 * fragment is visible in the support FragmentManager. Each tab click is followed by idling the
 * main looper so the fragment transaction runs before visibility is read.
 */
package com.solnero.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.solnero.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void welcomeOpensMainWithItsThreeTabsAndPostsTheControlNotification() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        NotificationManager nm = (NotificationManager) welcome.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is checked right after setup, before any looper time passes, so setup
        // alone has posted it.
        assertNotNull(shadowOf(nm).getNotification(103));

        // The start of MainActivity is asserted only after the paused main looper is advanced by
        // 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());

        // MainActivity is built from the same intent, so it receives any extras the welcome screen
        // put in it.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        MainActivity main = mainController.get();
        FragmentManager fm = main.getSupportFragmentManager();
        // recordingScreenFragment is the one shown first.
        assertTrue(fm.findFragmentByTag("recordingScreenFragment").isVisible());

        // The tab views map to fragments: extra to resourceLibraryFragment, center to
        // myPageFragment, and right back to recordingScreenFragment.
        main.findViewById(R.id.extra_tab_layout).performClick();
        // Fragment transactions are posted to the main looper, and idle runs them before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("resourceLibraryFragment").isVisible());
        assertFalse(fm.findFragmentByTag("recordingScreenFragment").isVisible());

        main.findViewById(R.id.center_tab_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("myPageFragment").isVisible());

        main.findViewById(R.id.right_tab_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("recordingScreenFragment").isVisible());
        assertFalse(fm.findFragmentByTag("myPageFragment").isVisible());
        mainController.pause().stop().destroy(); // its bus observers must not act in later tests
        welcome.destroy();
    }
}
