/*
 * Follows the app's own navigation. It resolves the launcher activity and launches it, then lets
 * the main looper run two seconds of posted work. It prints the visible texts of the window and
 * then launches whatever that screen started, until nothing is pending. print walks the view tree
 * depth-first and skips a hidden view together with all of its children.
 */
package com.dalnoro.sub4subpremium;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (not part of the test run): launches the app from its launcher
 * intent and prints each screen that shows, with its texts, as the app moves on by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setPackage limits resolution to this app's own launcher entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity", launcher);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The loop ends when a screen starts nothing within its two seconds. Each pass takes only
        // the next pending start.
        while (intent != null) {
            Activity screen = AppTest.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // Runs posts delayed by up to two seconds, so a screen that moves on after a delay has
            // already started the next activity.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            intent = AppTest.nextStarted();
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so only views that show something are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
