package com.weltevel.connected;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.weltevel.connected.screens.SplashAndSyncActivity;

public class GcmMessageReceiver extends BroadcastReceiver {

    /**
     * Lives only as long as the process, so ids start again from 1 after a restart.
     */
    private static int sNotificationId = 0;
    /*
    Use getExtras to turn intent into bundle
    Work out intent based on contents of bundle
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Incremented first, so the first notification gets id 1. The same number is the
        // PendingIntent request code. FLAG_UPDATE_CURRENT puts this intent's extras on a
        // PendingIntent that reuses the code after a restart.
        sNotificationId++;
        Bundle bundle = intent.getExtras();

        // Get NewsId and convert to int
        String newsIdString = bundle.getString("NewsID");

        // 0 means the id is missing or unparsable. Only a positive id selects a target below.
        int newsId = 0;

        if(newsIdString != null && !newsIdString.isEmpty()) {
            try {
                newsId = Integer.parseInt(newsIdString);
            } catch (NumberFormatException nfe) {
                Crashlytics.logException(nfe);
            }
        }


        // Get EventId and convert to int
        String eventIdString = bundle.getString("EventID");

        // Same rule as newsId: 0 means the id is missing or unparsable.
        int eventId = 0;

        if(eventIdString != null && !eventIdString.isEmpty()) {
            try {
                eventId = Integer.parseInt(eventIdString);
            } catch (NumberFormatException nfe) {
                Crashlytics.logException(nfe);
            }
        }


        // If invalid take to splash and sync activity
        Intent notificationIntent = new Intent(context, SplashAndSyncActivity.class);
        notificationIntent.putExtra("showSpinner", true);
        notificationIntent.putExtra("syncEverything", false);
        // The extra holds the R.integer resource id itself, not the value it resolves to.
        notificationIntent.putExtra("goTo", R.integer.ACTIVITY_NOTIFICATION);


        // Construct notification title from school name
        String notificationTitle = context.getString(R.string.schoolName);

        // Override tasks depending on whether the notification is for an event or news and update notification title
        if(eventId > 0){
            // Event wins when both ids are positive, and the news id is then ignored.
            notificationIntent.putExtra("goTo", R.integer.ACTIVITY_EVENT_ITEM);
            notificationIntent.putExtra("goToId", eventId);
            notificationTitle += ": Event";
        }else if (newsId > 0) {
            notificationIntent.putExtra("goTo", R.integer.ACTIVITY_NEWS_ITEM);
            notificationIntent.putExtra("goToId", newsId);
            notificationTitle += ": News";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(notificationTitle)
                .setTicker(notificationTitle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(context.getResources().getColor(R.color.notificationLight), 605, 708)
                .setContentIntent(PendingIntent.getActivity(context, sNotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentText(bundle.getString("alert"));

        // Priority was added in API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(sNotificationId, builder.build());
    }
}
