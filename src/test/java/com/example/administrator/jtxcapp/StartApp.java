/*
 * Walks the app from its launcher intent to Activity_homepage and prints the visible text of that
 * screen. Each pass builds the activity the previous one started and idles the main looper so
 * delayed transitions fire. On the welcome screen it jumps to the last page and taps the start
 * button, because that screen starts nothing otherwise. The backend, click and settle come from
 * AppCase, and the permission list is shared with StartTest.
 */
package com.example.administrator.jtxcapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Activity.ActivityWelcome;
import com.example.administrator.jtxcapp.Activity.Activity_homepage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not one of the tests: runs the app under Robolectric from the manifest's
 * MAIN/LAUNCHER activity against the backend stand-in (started on a loopback port), follows each
 * screen it opens through the splash and the first-run welcome (its pages swiped, its start button
 * tapped) and prints what the main screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppCase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting StartTest's list up front keeps MainActivity from diverting to
        // PermissionsActivity, which would break the chain of started screens.
        shadowOf(app).grantPermissions(StartTest.PERMISSIONS);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[start] backend stand-in at " + backend.url());
        Activity screen = null;
        while (!(screen instanceof Activity_homepage)) {
            System.out.println("[start] " + intent.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Two seconds of main-looper time lets posted delayed work run, such as the splash
            // scheduling its next screen, before the started intent is read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            if (screen instanceof ActivityWelcome) {
                ((ViewPager) screen.findViewById(R.id.vp_welcome)).setCurrentItem(3);
                click(screen, R.id.tv_welcome_btn);
            }
            if (!(screen instanceof Activity_homepage)) {
                // The loop relies on every screen before the home screen starting another one,
                // since the next pass reads this intent's component.
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        settle();
        System.out.println("[start] the main screen shows:");
        print(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * Depth-first walk: a view that is not VISIBLE cuts off its whole subtree, and the indent is
     * passed unchanged, so the output is a flat list of non-empty texts.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
