/*
 * Content provider whose static block sets the inherited AUTHORITY on class load and whose factory
 * returns AppDbHelper.
 */
package com.weltevel.connected.data;

import android.content.Context;

import com.weltevel.artoo.ArtooContentProvider;
import com.weltevel.artoo.ArtooDbHelper;

public class AppContentProvider extends ArtooContentProvider
{
    static
    {
        AUTHORITY = "com.weltevel.finaghyprimaryschool.contentprovider";
    }

    @Override
    public ArtooDbHelper getNewDbHelper(Context context)
    {
        return new AppDbHelper(context);
    }
}
