/*
 * Database helper that sets the database name and version and registers six model classes with
 * Cupboard's global instance when the class loads.
 */
package com.weltevel.connected.data;

import android.content.Context;

import com.weltevel.artoo.ArtooDbHelper;
import com.weltevel.connected.data.models.EndPointDownloadDate;
import com.weltevel.connected.data.models.Event;
import com.weltevel.connected.data.models.Gallery;
import com.weltevel.connected.data.models.News;
import com.weltevel.connected.data.models.Notification;
import com.weltevel.connected.data.models.Video;

import nl.qbusict.cupboard.CupboardFactory;

public class AppDbHelper extends ArtooDbHelper {

    static {
        DATABASE_NAME = "connected.db";
        DATABASE_VERSION = 1;

        // Registration is on the global cupboard(), so any code using it knows these models.
        CupboardFactory.cupboard().register(Event.class);
        CupboardFactory.cupboard().register(Gallery.class);
        CupboardFactory.cupboard().register(News.class);
        CupboardFactory.cupboard().register(Notification.class);
        CupboardFactory.cupboard().register(Video.class);
        CupboardFactory.cupboard().register(EndPointDownloadDate.class);
    }

    public AppDbHelper(Context context) {
        super(context);

    }

}
