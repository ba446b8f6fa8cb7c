/*
 * Shows a WebView that fills the screen, pointed at a video's embed page; the activity keeps no
 * other views or state.
 */
package com.weltevel.connected.screens;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id comes in the "youTubeId" extra, on its embed page.
 */
public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView player = new WebView(this);
        // The embed page's player runs on JavaScript.
        player.getSettings().setJavaScriptEnabled(true);
        setContentView(player);
        // The id comes from the intent that opened the screen; tapping a row in the videos list
        // supplies it, as the videos test checks.
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("youTubeId"));
    }
}
