/*
 * Support Fragment that owns one Artoo and forwards start, stop, pause and resume to it before
 * each super call.
 */
package com.weltevel.artoo.fragment;

import android.support.v4.app.Fragment;

import com.weltevel.artoo.Artoo;

public abstract class ArtooFragment extends Fragment implements ArtooIdentifiableFragment
{
    protected Artoo mArtoo;

    public ArtooFragment()
    {
        mArtoo = new Artoo(this);
    }

    @Override
    public Artoo getArtoo()
    {
        return mArtoo;
    }

    /**
     * These two methods let other code report pause and resume to Artoo without calling super. If
     * they are used alongside onPause or onResume, Artoo can hear the same step twice.
     */
    public void onPauseFragment()
    {
        mArtoo.paused();
    }

    public void onResumeFragment()
    {
        mArtoo.resumed();
    }

    @Override
    public void onStart()
    {
        mArtoo.started();
        super.onStart();
    }

    @Override
    public void onStop()
    {
        mArtoo.stopped();
        super.onStop();
    }

    @Override
    public void onPause()
    {
        mArtoo.paused();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        mArtoo.resumed();
        super.onResume();
    }
}
