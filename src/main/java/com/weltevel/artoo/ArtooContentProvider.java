package com.weltevel.artoo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Collection;

import nl.qbusict.cupboard.DatabaseCompartment;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public abstract class ArtooContentProvider extends ContentProvider {

    /**
     * Table codes are the entity's position counted from 1; row codes add 100.
     */
    protected static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Read both when patterns are registered and when URIs are built; the matcher keeps the value
     * in effect when onCreate ran.
     */
    public static String AUTHORITY = "com.weltevel.artoo.data.contentprovider";

    protected static ArtooDbHelper sDbHelper = null;

    /**
     * With entities A then B, this adds A as 1, A/# as 101, B as 2 and B/# as 102. getTable relies
     * on the entity order being the same here.
     */
    protected static void setUriPatterns() {
        int entityId = 1;

        for (Class entity : cupboard().getRegisteredEntities()) {
            sUriMatcher.addURI(AUTHORITY, entity.getSimpleName(), entityId);
            sUriMatcher.addURI(AUTHORITY, entity.getSimpleName() + "/#", entityId + 100);
            entityId++;
        }
    }

    public abstract ArtooDbHelper getNewDbHelper(Context context);

    /**
     * Null until some provider's onCreate has run; read, write and the compartment getters depend
     * on it.
     */
    public static ArtooDbHelper getHelper() {
        return sDbHelper;
    }

    public static DatabaseCompartment getReadableCompartment() {
        return cupboard().withDatabase(getHelper().getReadableDatabase());
    }

    public static DatabaseCompartment getWriteableCompartment() {
        return cupboard().withDatabase(getHelper().getWritableDatabase());
    }

    public static SQLiteDatabase write() {
        return sDbHelper.getWritableDatabase();
    }

    public static SQLiteDatabase read() {
        return sDbHelper.getReadableDatabase();
    }

    public static Uri getUriForTable(String tableName) {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }

    public static Uri getUriForTable(String tableName, long rowId) {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName + "/" + rowId);
    }

    @Override
    public boolean onCreate() {
        sDbHelper = getNewDbHelper(getContext());
        setUriPatterns();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        TableTarget target = getTable(uri);
        // For a Note row this gives
        // vnd.android.cursor.item/com.weltevel.artoo.data.contentprovider.Note.
        return "vnd.android.cursor." + (target.single ? "item" : "dir") + "/" + AUTHORITY + "." + target.tableName;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // replace inserts, or overwrites a row that clashes on a unique key, and returns the row
        // id, or -1 on error, which is then appended to the URI.
        long id = write().replace(getTable(uri).tableName, null, values);
        // Loaders watching the table or the row reload.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        TableTarget target = getTable(uri);
        // For a row URI the caller's selection and args are dropped, and the id comes from the
        // URI's last segment.
        if (target.single) {
            selection = "_ID = ?";
            selectionArgs = new String[]{Long.toString(ContentUris.parseId(uri))};
        }

        // Get the results
        Cursor c = read().query(target.tableName, projection, selection, selectionArgs, null, null, sortOrder);
        // Lets loaders holding this cursor learn of changes notified for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        TableTarget target = getTable(uri);
        if (target.single) {
            selection = "_ID = ?";
            selectionArgs = new String[]{Long.toString(ContentUris.parseId(uri))};
        }
        int count = write().update(getTable(uri).tableName, values, selection, selectionArgs);
        // Notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        TableTarget target = getTable(uri);
        if (target.single) {
            selection = "_ID = ?";
            selectionArgs = new String[]{Long.toString(ContentUris.parseId(uri))};
        }
        int count = write().delete(getTable(uri).tableName, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    protected TableTarget getTable(Uri uri) {
        // Get table name from URI
        TableTarget target = new TableTarget();

        // An unmatched URI gives NO_MATCH (-1), which fails the range check below.
        int uriCode = sUriMatcher.match(uri);
        if (uriCode > 100) {
            uriCode -= 100;
            target.single = true;
        }
        Collection entities = cupboard().getRegisteredEntities();

        if (uriCode > 0 && uriCode <= entities.size()) {
            // Subtracting 1 mirrors the numbering from 1 in setUriPatterns.
            target.entity = (Class<?>) entities.toArray()[uriCode - 1];
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        target.tableName = target.entity.getSimpleName();

        return target;
    }

    /**
     * Result of getTable: the entity class, its table name and whether the URI names one row.
     */
    public class TableTarget {

        Class entity;
        String tableName;
        boolean single = false;

    }
}
