/*
 * Opens the app's SQLite database and builds or reshapes its tables from whatever entity classes
 * are registered with Cupboard, so the table layout comes only from those registrations. The
 * database name and version come from static fields that a subclass fills.
 */
package com.weltevel.artoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Database of the Cupboard-registered entities. A subclass sets DATABASE_NAME and
 * DATABASE_VERSION, and registers its entities, in its static block.
 */
public class ArtooDbHelper extends SQLiteOpenHelper {

    protected static String DATABASE_NAME;
    protected static int DATABASE_VERSION;

    /**
     * The static fields are read here, so they must be set before the first helper is built. A
     * subclass's static block runs when that subclass is initialised, which happens before its
     * constructor reaches this one.
     */
    public ArtooDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database has no tables yet, making one table per registered entity.
        cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted: Cupboard brings the tables in line with the
        // entities as they are registered now.
        cupboard().withDatabase(db).upgradeTables();
    }
}
