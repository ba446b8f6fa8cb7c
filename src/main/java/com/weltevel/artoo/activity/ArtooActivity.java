/*
 * Base plain Activity that owns one Artoo, built in the constructor. It reports start, stop, pause
 * and resume to it ahead of each matching super call.
 */
package com.weltevel.artoo.activity;

import android.app.Activity;

import com.weltevel.artoo.Artoo;

public abstract class ArtooActivity extends Activity implements ArtooIdentifiableActivity
{
    protected Artoo mArtoo;

    public ArtooActivity()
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
        // The call to Artoo comes first here and in the other three overrides.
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
