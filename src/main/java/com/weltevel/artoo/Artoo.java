/*
 * Gives one activity or fragment a helper that joins the screen to the shared event bus and to the
 * visibility tracking held by the application object. The host screen calls started, resumed,
 * paused and stopped from its own lifecycle. started and stopped register and unregister the
 * screen on the bus when it subscribes, and resumed and paused set and clear its id in the
 * application. The application, activity and root view are looked up on first use and cached. It
 * also offers typed view lookups, event posting, and blocking HTTP calls on one static OkHttp
 * client shared by every helper.
 */
package com.weltevel.artoo;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltevel.artoo.activity.ArtooIdentifiableActivity;
import com.weltevel.artoo.fragment.ArtooFragment;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class Artoo {

    private static final String TAG = "ARTOO";

    /**
     * Copied from the screen at construction; started and stopped touch the bus only when it is
     * true.
     */
    private boolean mEventSubscriber;
    /**
     * Only the id matching the constructor used is set; the other stays 0 and is never passed to
     * the application.
     */
    private int mActivityId;
    private int mFragmentId;
    /**
     * Exactly one of mFragment and mActivity is set by a constructor; for a fragment helper,
     * mActivity is filled in later by getActivity.
     */
    private Fragment mFragment;
    private Activity mActivity;
    private EventBus mEventBus;
    private ArtooApplication mApplication;
    private View mView;

    /**
     * Static, so every request from every helper goes through this one client and its settings.
     */
    protected static OkHttpClient sHttpClient = new OkHttpClient();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The cast to Activity throws ClassCastException if the object passed is not also an Activity.
     */
    public Artoo(ArtooIdentifiableActivity activity) {
        mActivity = (Activity) activity;
        mActivityId = activity.getScreenId();
        mEventSubscriber = activity.isEventSubscriber();
        mEventBus = EventBus.getDefault();
    }

    /**
     * The activity is left null here and resolved on demand by getActivity.
     */
    public Artoo(ArtooFragment fragment) {
        mFragment = fragment;
        mFragmentId = fragment.getScreenId();
        mEventSubscriber = fragment.isEventSubscriber();
        mEventBus = EventBus.getDefault();
    }

    /**
     * Caches the application after the first successful cast; a failed cast is logged and
     * rethrown, so the caller still sees the ClassCastException.
     */
    public ArtooApplication getApplication() {
        if (mApplication != null) {
            return mApplication;
        } else {
            try {
                mApplication = (ArtooApplication) getActivity().getApplication();
            } catch (ClassCastException ex) {
                Log.e(TAG, "The Artoo helper class can only be used with applications of type ArtooApplication");
                throw ex;
            }
            return mApplication;
        }
    }

    /**
     * For a fragment helper this stores whatever the fragment returns; a null result leaves the
     * field null, so the next call asks the fragment again.
     */
    public Activity getActivity() {
        if (mActivity != null) {
            return mActivity;
        } else {
            if(mFragment != null) {
                mActivity = mFragment.getActivity();
                return mActivity;
            } else {
                return null;
            }
        }
    }

    /**
     * On each page selection, the pager's fragment at the new position gets onResumeFragment, then
     * the one at the previously selected position gets onPauseFragment. For example, moving from
     * page 0 to page 2 resumes the fragment at 2, pauses the one at 0, and records 2.
     */
    public void setOnPageChangeListener(final ViewPager pager) {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, so the first selection always pauses the fragment at page 0.
            private int currentPosition = 0;

            @Override
            public void onPageSelected(int position) {

                // The adapter is fetched and cast again on every selection; a pager whose adapter
                // is not a FragmentPagerAdapter fails here with a logged ClassCastException.
                FragmentPagerAdapter pageAdapter = null;
                try {
                    pageAdapter = (FragmentPagerAdapter) pager.getAdapter();
                } catch (ClassCastException ex) {
                    Log.e(TAG, "Artoo's setOnPageChangeListener can only be used with a ViewPager which has a FragmentPagerAdapter");
                    throw ex;
                }

                // Notify the fragment to show it
                try {
                    // The new page is resumed before the old one is paused. If both positions
                    // match, the same fragment gets both calls. instantiateItem hands back the
                    // pager's own fragment for the page, where getItem may make a new one.
                    ArtooFragment fragmentToShow = (ArtooFragment) pageAdapter.instantiateItem(pager, position);
                    fragmentToShow.onResumeFragment();
                } catch (ClassCastException ex) {
                    Log.e(TAG, "Artoo's setOnPageChangeListener can only be used with a ViewPager which contains ArtooFragments. The fragment at position " + position + " is not of type ArtooFragment");
                    throw ex;
                }

                // Notify the fragment to hide it
                try {
                    ArtooFragment fragmentToHide = (ArtooFragment) pageAdapter.instantiateItem(pager, currentPosition);
                    fragmentToHide.onPauseFragment();
                } catch (ClassCastException ex) {
                    Log.e(TAG, "Artoo's setOnPageChangeListener can only be used with a ViewPager which contains ArtooFragments. The fragment at position " + currentPosition + " is not of type ArtooFragment");
                    throw ex;
                }

                // Updated only after both calls, so the next selection pauses the page shown now.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * registerSticky also hands the subscriber the latest sticky events already posted. The
     * subscriber is the fragment if there is one, else the activity.
     */
    public void started() {
        if (mEventSubscriber) {
            mEventBus.registerSticky(mFragment == null ? mActivity : mFragment);
        }
    }

    /**
     * Activities and fragments use separate slots in the application, so a visible fragment does
     * not replace the visible activity id.
     */
    public void resumed() {
        if (mFragment == null) {
            getApplication().setVisibleActivity(mActivityId);
        } else {
            getApplication().setVisibleFragment(mFragmentId);
        }
    }

    /**
     * The application clears the id only if it is still the current one. For example, if activity
     * 2 resumes before activity 1 pauses, the slot holds 2 and unsetting 1 leaves it.
     */
    public void paused() {
        if (mFragment == null) {
            getApplication().unsetVisibleActivity(mActivityId);
        } else {
            getApplication().unsetVisibleFragment(mFragmentId);
        }
    }

    /**
     * Removes the same object that started registered.
     */
    public void stopped() {
        if (mEventSubscriber) {
            mEventBus.unregister(mFragment == null ? mActivity : mFragment);
        }
    }

    /**
     * A fragment's view can be null before it is created; null is not kept as a cached value, so a
     * later call tries again. For an activity the whole window's decor view is searched.
     */
    public View getView() {
        if (mView != null) {
            return mView;
        } else if (mFragment != null) {
            mView = mFragment.getView();
        } else {
            mView = mActivity.getWindow().getDecorView();
        }
        return mView;
    }

    /**
     * A missing id yields null; a view of another type throws ClassCastException. The same holds
     * for the other find methods.
     */
    public TextView findTextViewById(int resId) {
        return (TextView) getView().findViewById(resId);
    }

    public Button findButtonById(int resId) {
        return (Button) getView().findViewById(resId);
    }

    public EditText findEditTextById(int resId) {
        return (EditText) getView().findViewById(resId);
    }

    public ImageView findImageViewById(int resId) {
        return (ImageView) getView().findViewById(resId);
    }


    public EventBus eventBus() {
        return mEventBus;
    }

    public void postEvent(Object event) {
        mEventBus.post(event);
    }

    public void postStickyEvent(Object event) {
        mEventBus.postSticky(event);
    }

    public void removeStickyEvent(Object event) {
        mEventBus.removeStickyEvent(event);
    }

    /**
     * Runs synchronously on the calling thread. A non-2xx reply has its body closed and becomes an
     * IOException. On success the caller owns the response and must consume or close its body.
     */
    public Response httpGet(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = sHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
        return response;
    }

    /**
     * Reads the whole body into memory as one string.
     */
    public String httpGetForString(String url) throws IOException {
        return httpGet(url).body().string();
    }

    public Response httpPost(String url, String json) throws IOException {
        // Sent with the JSON media type, as UTF-8.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Response response = sHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
        return response;
    }

    public String httpPostForString(String url, String json) throws IOException {
        return httpPost(url, json).body().string();
    }

    /**
     * Serializes with a plain Gson, without the date and boolean adapters that ArtooGson
     * registers.
     */
    public Response httpPost(String url, Object data) throws IOException {
        Gson gson = new Gson();
        return httpPost(url, gson.toJson(data));
    }

    public String httpPostForString(String url, Object data) throws IOException {
        return httpPost(url, data).body().string();
    }

}
