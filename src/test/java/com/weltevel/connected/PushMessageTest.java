/*
 * Sends push messages as the GCM receive broadcast and follows each notification. It checks the
 * notification's title and text, then launches its content intent through the splash screen to see
 * which screen it reaches. The receiver's static notification counter is reset by reflection
 * before messages, which puts the receiver in the state of a fresh process.
 */
package com.weltevel.connected;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.weltevel.connected.screens.NotificationActivity;
import com.weltevel.connected.screens.calendar.EventItemActivity;
import com.weltevel.connected.screens.news.NewsItemActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends RunningApp {

    /** Delivers a push message with the extra, and opens what its notification opens. */
    private Intent push(String key, String value, String title) throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Clearing first makes the notification at index 0 the one this message posts.
        notifications.cancelAll();
        // The key extra carries the item id, and the alert extra becomes the notification text.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(key, value).putExtra("alert", "Hello"));
        // Runs the receiver on the main looper, so the notification exists before it is read.
        Host.idle();
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent goes through launch, so the splash screen's sync runs first, and the
        // screen it hands on to is the one returned.
        return launch(shadowOf(notification.contentIntent).getSavedIntent()).getIntent();
    }

    @Test
    public void aPushMessageOpensItsEventItsNewsOrTheNotifications() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        // sNotificationId is a private static field, so it is set through reflection.
        Field count = GcmMessageReceiver.class.getDeclaredField("sNotificationId");
        count.setAccessible(true);
        count.setInt(null, 0);
        // An EventID extra gives the title an event suffix and opens the event screen with that
        // id.
        Intent opened = push("EventID", "1", "Finaghy Primary School: Event");
        assertEquals(EventItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("eventItemId", 0));
        // The process restarts, and its notifications are counted from 0 again
        count.setInt(null, 0);
        opened = push("NewsID", "2", "Finaghy Primary School: News");
        assertEquals(NewsItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("newsItemId", 0));
        // An id that is not a number drops the suffix from the title and opens the notifications
        // list instead.
        opened = push("NewsID", "not a number", "Finaghy Primary School");
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
    }
}
