/*
 * Static helpers that do what Android would do but Robolectric does not: create the manifest's
 * providers, run the school-API replacement on the configured port, advance the main looper and
 * follow activity starts by hand. A caller runs startProviders and startApi before any screen,
 * then nextStarted, closeIfFinished and open to move from one screen to the next.
 */
package com.weltevel.connected;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import schoolapi.SchoolApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Plays the parts of Android and of the school's server that Robolectric leaves out. */
public class Host {

    /** Creates the manifest's content providers, as Android does when the app's process starts. */
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds each provider class the manifest lists with its own ProviderInfo, so its
        // authority matches the manifest; a class that is not a ContentProvider makes asSubclass
        // throw.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Starts the school-API replacement where the app's apiUrl setting points. */
    public static SchoolApiServer startApi(File data) throws Exception {
        // Only the port of apiUrl is used, so apiUrl must give the port explicitly, or getPort
        // returns -1.
        return new SchoolApiServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apiUrl)).getPort(), data);
    }

    /** Runs the main looper until the screen starts another one, or returns null after the wait. */
    public static Intent nextStarted(ActivityController<?> screen, long waitMillis) throws InterruptedException {
        // Polls every 20 ms until the deadline, running 100 ms of main-looper time each round;
        // getNextStartedActivity removes the intent it returns, so each start is seen only once.
        for (long end = System.currentTimeMillis() + waitMillis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            Intent next = shadowOf(screen.get()).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** Stops and destroys a screen that finished, as Android does. */
    public static void closeIfFinished(ActivityController<?> screen) {
        // Pause, stop and destroy run in lifecycle order; a screen that has not finished is left
        // running.
        if (screen.get().isFinishing()) screen.pause().stop().destroy();
    }

    public static void idle() {
        // Moves the paused main looper's clock on by 100 ms and runs every task due by then,
        // delayed posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the screen an intent names, as Android does. */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly: the class is loaded by that name and set
        // up through resume, with this intent as its own.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }
}
