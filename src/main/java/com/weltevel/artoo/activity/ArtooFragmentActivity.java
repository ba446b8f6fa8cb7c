/*
 * Extends ActionBarActivity, just as ArtooActionBarActivity does. It owns one Artoo and hands it
 * start, stop, pause and resume before each super call.
 */
package com.weltevel.artoo.activity;

import android.support.v7.app.ActionBarActivity;

import com.weltevel.artoo.Artoo;

public abstract class ArtooFragmentActivity extends ActionBarActivity implements ArtooIdentifiableActivity
{
    protected Artoo mArtoo;

    public ArtooFragmentActivity()
    {
        mArtoo = new Artoo(this);
    }

    @Override
    public Artoo getArtoo()
    {
        return mArtoo;
    }

    @Override
    protected void onStart()
    {
        // Artoo hears of the step before super runs; the same order holds in every override.
        mArtoo.started();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        mArtoo.stopped();
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        mArtoo.paused();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        mArtoo.resumed();
        super.onResume();
    }
}
