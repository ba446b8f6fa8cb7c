/*
 * Keeps the ids of the visible activity and fragment in two slots, where 0 means none, so screen
 * ids must be nonzero. set overwrites a slot, and unset clears it only when the id still matches.
 */
package com.weltevel.artoo;

import android.app.Application;

public abstract class ArtooApplication extends Application {

    private int mVisibleActivityId = 0;
    private int mVisibleFragmentId = 0;

    public void setVisibleActivity(int activityId) {
        mVisibleActivityId = activityId;
    }

    public void unsetVisibleActivity(int activityId) {
        if (mVisibleActivityId == activityId) mVisibleActivityId = 0;
    }

    public int getVisibleActivityId() {
        return mVisibleActivityId;
    }

    public boolean isActivityVisible(int activityId) {
        return mVisibleActivityId == activityId;
    }

    public boolean isAppVisible() {
        // True while any activity id is recorded, that is, between an activity's resume and its
        // own pause.
        return mVisibleActivityId != 0;
    }

    public void setVisibleFragment(int fragmentId) {
        mVisibleFragmentId = fragmentId;
    }

    public void unsetVisibleFragment(int fragmentId) {
        if (mVisibleFragmentId == fragmentId) mVisibleFragmentId = 0;
    }

    public int getVisibleFragmentId() {
        return mVisibleFragmentId;
    }

    public boolean isFragmentVisible(int fragmentId) {
        return mVisibleFragmentId == fragmentId;
    }
}
