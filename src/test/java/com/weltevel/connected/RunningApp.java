/*
 * Base for the app's Robolectric tests. Before each test it copies the fixture lists into a
 * temporary folder, creates the content providers and starts the API replacement serving that
 * folder; after each test it stops the server and drops the default EventBus. Subclasses then use
 * the helpers here to launch screens through the splash sync, select tabs, wait for loaders and
 * tap list rows. All of these drive the main looper through Host.
 */
package com.weltevel.connected;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.weltevel.connected.screens.MainActivity;
import com.weltevel.connected.screens.SplashAndSyncActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as its manifest joins it, with Play services present and the school-API replacement
 * serving the lists in src/test/resources/data, copied for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public abstract class RunningApp {

    /**
     * A fresh folder for each test, deleted afterwards, so data written by one test never reaches
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The application Robolectric built from the manifest; the cast fails if the manifest names
     * another class.
     */
    protected ConnectEdApplication app;
    protected SchoolApiServer api;

    @Before
    public void startApp() throws Exception {
        app = (ConnectEdApplication) RuntimeEnvironment.getApplication();
        // The lists are copied rather than served from the resources, so data() can rewrite them
        // without touching the sources.
        for (File list : new File("src/test/resources/data").listFiles()) {
            Files.copy(list.toPath(), new File(folder.getRoot(), list.getName()).toPath());
        }
        Host.startProviders();
        api = Host.startApi(folder.getRoot());
    }

    @After
    public void stopApp() throws Exception {
        // Frees the port, since the next test starts a server on the same one.
        api.stop();
        // The next test gets a bus of its own, which no screen of this one hears
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected void data(String list, String json) throws IOException {
        // For example, data("News", "[]") writes News.json in the served folder as UTF-8.
        Files.write(new File(folder.getRoot(), list + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends status 200 with the byte length, which for non-ASCII text is more than the character
     * count, then closes the exchange to end it.
     */
    protected static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Launches the splash screen with the intent, and opens the screen it goes on to after the sync. */
    protected Activity launch(Intent intent) throws Exception {
        // setup runs the splash screen through resume, which starts the sync.
        ActivityController<SplashAndSyncActivity> splash = Robolectric.buildActivity(SplashAndSyncActivity.class, intent).setup();
        // Waits up to ten seconds for the splash screen to start its next screen; if it starts
        // none, next is null and opening it fails.
        Intent next = Host.nextStarted(splash, 10000);
        Host.closeIfFinished(splash);
        return Host.open(next).get();
    }

    /** Launches the app as its icon does, and returns MainActivity showing the tab at the position. */
    protected MainActivity main(int tab) throws Exception {
        MainActivity main = (MainActivity) launch(new Intent(Intent.ACTION_MAIN));
        // Selecting the navigation item moves the pager too, and the idle lets that page's
        // fragment come up.
        main.getSupportActionBar().setSelectedNavigationItem(tab);
        Host.idle();
        return main;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of a looper idle and a 20 ms sleep: about four seconds of real sleep
        // and 20 s of looper time. The assert after the loop fails if the condition is still
        // false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Host.idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The rows of a list, bound once its loader has finished. */
    protected static List<View> rows(ListView list) throws InterruptedException {
        // The list's adapter must be a CursorAdapter, and rows are counted only once its cursor
        // has arrived.
        CursorAdapter adapter = (CursorAdapter) list.getAdapter();
        waitFor(() -> adapter.getCursor() != null);
        List<View> rows = new ArrayList<>();
        // Each row is a new view, with no convertView, bound to the cursor at that position.
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, list));
        return rows;
    }

    /** Taps a row of a list, and returns what that started, if anything. */
    protected Intent tap(ListView list, int position) throws InterruptedException {
        // Passes the row view, the position and the adapter's id, as a real tap would; the started
        // intent is read from the application, and it is null when nothing started.
        list.performItemClick(rows(list).get(position), position, list.getAdapter().getItemId(position));
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
