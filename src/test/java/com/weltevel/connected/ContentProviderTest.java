/*
 * Exercises AppContentProvider through the ContentResolver on the News table: insert, update,
 * query, getType and delete on table and row URIs, plus the change notifications that a cursor on
 * the table receives. A table the provider does not know must be refused with
 * IllegalArgumentException.
 */
package com.weltevel.connected;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.weltevel.connected.data.AppContentProvider;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class ContentProviderTest extends RunningApp {

    @Test
    public void tableAndRowUrisQueryInsertUpdateAndDelete() {
        ContentResolver resolver = app.getContentResolver();
        Uri news = AppContentProvider.getUriForTable("News");
        Cursor watched = resolver.query(news, null, null, null, null);
        AtomicInteger changes = new AtomicInteger();
        // The observer counts notifications for the table; insert, update and delete must each
        // send exactly one, which gives the 3 checked below.
        watched.registerContentObserver(new ContentObserver(null) {
            public void onChange(boolean selfChange) { changes.incrementAndGet(); }
        });
        ContentValues values = new ContentValues();
        values.put("Title", "Fete");
        Uri row = resolver.insert(news, values);
        // The returned URI must equal the row URI built from the table name and the new id.
        assertEquals(AppContentProvider.getUriForTable("News", ContentUris.parseId(row)), row);
        values.put("Title", "Summer fete");
        // The test expects a row URI to pick its row whatever the selection says: a selection that
        // matches nothing still updates one row, and the query below still returns it.
        assertEquals(1, resolver.update(row, values, "Title = ?", new String[]{"no such title"}));
        try (Cursor cursor = resolver.query(row, null, "Title = ?", new String[]{"no such title"}, null)) {
            cursor.moveToFirst();
            assertEquals("Summer fete", cursor.getString(cursor.getColumnIndex("Title")));
        }
        // Table URIs report a dir type and row URIs an item type, both ending in the table name.
        assertEquals("vnd.android.cursor.dir/com.weltevel.finaghyprimaryschool.contentprovider.News", resolver.getType(news));
        assertEquals("vnd.android.cursor.item/com.weltevel.finaghyprimaryschool.contentprovider.News", resolver.getType(row));
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(3, changes.get());
        try (Cursor cursor = resolver.query(news, null, null, null, null)) {
            // Nothing has synced in this test, so deleting the one inserted row leaves the table
            // empty.
            assertEquals(0, cursor.getCount());
        }
        assertThrows(IllegalArgumentException.class, () -> resolver.query(AppContentProvider.getUriForTable("Homework"), null, null, null, null));
    }
}
