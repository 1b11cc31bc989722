package com.zenvinor.android;

import android.app.Activity;

import com.zenvinor.android.ui.startup.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The program's start under Robolectric, its host here: the stand-in server runs, the manifest's
 * application and launcher activity start, and the screen the launcher routes to is printed with
 * its visible text. Run with: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        TestApp.server();
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        android.content.Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        TestApp.await("the first screen", () -> true);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : TestApp.visibleText(screen)) System.out.println("  " + text);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(android.content.Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
