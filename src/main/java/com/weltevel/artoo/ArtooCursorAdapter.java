package com.weltevel.artoo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

/**
 * List adapter that binds itself to its ListView and fills it through a loader. It shows a
 * progress view until the first load finishes.
 */
public abstract class ArtooCursorAdapter extends SimpleCursorAdapter implements LoaderManager.LoaderCallbacks<Cursor> {

    private String[] mFromCursorColumnNames;
    private static int sLoaderId = 1000;
    private final int mLoaderId;

    public ArtooCursorAdapter(Context context, int listViewLayout, String[] fromCursorColumns, int[] viewResIdsToBindTo, boolean selectAll) {
        // Starts without a cursor; onLoadFinished supplies one.
        super(context, listViewLayout, null, fromCursorColumns, viewResIdsToBindTo, 0);

        // Static counter shared by all adapters. Each adapter keeps the value it got here, so two
        // adapters on one loader manager use two loaders.
        mLoaderId = ++sLoaderId;

        // With selectAll the projection stays null, and a null projection returns every column.
        if (!selectAll) mFromCursorColumnNames = fromCursorColumns;

        // Set the progress overlay
        ListView listView = getListView();

        View progressView = getProgressView();
        if(progressView != null) {
            // The progress view stands in as the empty view while there is no cursor.
            listView.setEmptyView(progressView);
        }

        // Hide the empty view
        View emptyView = getEmptyView();
        if (emptyView != null) emptyView.setVisibility(View.GONE);

        listView.setAdapter(this);
    }

    protected CursorLoader createCursorLoader(Uri uri, String where, String[] args, String sort) {

        return new CursorLoader(mContext, uri, mFromCursorColumnNames, where, args, sort);
    }

    protected View getProgressView() {
        return null;
    }

    protected View getEmptyView() {
        return null;
    }

    protected abstract CursorLoader getCursorLoader();

    protected abstract ListView getListView();

    public void initLoader(LoaderManager manager) {
        manager.initLoader(mLoaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader();
    }

    // On load finished - swap the cursor, hide the progress circle
    // and show the results or an alternate message if there are no results
    // to show.
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Transfer this cursor to the list adapter
        swapCursor(cursor);

        // Set the appropriate "empty" view
        View emptyView = getEmptyView();
        if (emptyView != null) {
            // Replaces the progress view as the list's empty view now that real results exist.
            getListView().setEmptyView(emptyView);
        }

        // Hide the progress view
        View progressView = getProgressView();
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        swapCursor(null);
    }


}
