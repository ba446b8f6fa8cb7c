/*
 * Drives the app screen by screen. The providers and the API replacement start first, then the
 * splash screen is launched as the launcher would launch it, and each screen the current one
 * starts is opened in turn. This goes on until a screen starts nothing within three seconds, and
 * that last screen must still be running. The replacement is always stopped in finally, which
 * frees its port for the next run.
 */
package com.weltevel.connected;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltevel.connected.screens.SplashAndSyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertFalse;

/**
 * The start, not a test: runs the app in its host, Robolectric, against the school-API replacement
 * serving stubs/data (or -Ddata=FOLDER), follows the screens the app opens until it settles, and
 * prints each screen with the text shown on it. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.startProviders();
        SchoolApiServer api = Host.startApi(new File(System.getProperty("data", "stubs/data")));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashAndSyncActivity.class, launch).setup();
            // Each round prints the screen that has just started another, closes it if it has
            // finished, and moves on to the new one; 3000 ms with no start ends the loop.
            for (Intent next; (next = Host.nextStarted(screen, 3000)) != null; ) {
                print(screen.get());
                Host.closeIfFinished(screen);
                screen = Host.open(next);
            }
            print(screen.get());
            System.out.println("The API replacement's devices: " + api.devices);
            assertFalse("the app settled on no screen", screen.get().isFinishing());
        } finally {
            api.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is hidden or lies wholly off the screen is skipped together with all its
        // children, so only text a user could see is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // Empty TextViews print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
