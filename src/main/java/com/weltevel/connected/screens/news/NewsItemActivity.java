package com.weltevel.connected.screens.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.weltevel.connected.AppActivity;
import com.weltevel.connected.R;
import com.weltevel.connected.data.AppContentProvider;
import com.weltevel.connected.data.models.News;
import com.squareup.picasso.Picasso;

import nl.qbusict.cupboard.DatabaseCompartment;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class NewsItemActivity extends AppActivity {

    private int mNewsItemId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the news item ID

        Intent intent = this.getIntent();
        // Without the extra, mNewsItemId stays 0, and that id is the one looked up below.
        if (intent != null && intent.hasExtra("newsItemId")) {
            mNewsItemId = intent.getIntExtra("newsItemId", mNewsItemId);
        }

        // Inflate the news article view

        setContentView(R.layout.news_item_activity);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setIcon(R.drawable.ic_launcher);

        // Load the news item from the database

        DatabaseCompartment db = AppContentProvider.getReadableCompartment();
        // The article's fields are read below without a null check, so the id must match a stored
        // row. It is final because the share listener uses it.
        final News news = db.get(News.class, this.mNewsItemId);

        // Write each element of the news article on screen

        // Headline
        mArtoo.findTextViewById(R.id.headline).setText(news.Title);

        // Main image
        if (news.Image != null) {
            ImageView img = mArtoo.findImageViewById(R.id.mainImage);
            // Resizes to 700 by 500 pixels, and centerCrop then crops the overflow so the image
            // fills exactly that size. Without an Image, the view keeps whatever the layout set.
            Picasso.with(this)
                    .load(news.Image)
                    .resize(700, 500)
                    .centerCrop()
                    .into(img);
        }

        // Date
        DateTime date = null;

        // Date is preferred, with DateModified as the fallback. If both are null, the date view is
        // left unchanged.
        if (news.Date != null) {
            date= new DateTime(news.Date);
        }
        else if (news.DateModified != null) {
            date = new DateTime(news.DateModified);
        }

        if (date != null) {
            // The text is the publishedOn string, a space, then the date in the "d MMMM YYYY"
            // pattern.
            String publishedOn = this.getResources().getString(R.string.publishedOn) + " " + date.toString(DateTimeFormat.forPattern("d MMMM YYYY"));
            mArtoo.findTextViewById(R.id.date).setText(publishedOn);
        }

        // Article content
        WebView content = (WebView)findViewById(R.id.articleContent);
        content.getSettings().setJavaScriptEnabled(true);
        content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The article Body is shown as HTML, with UTF-8 named in the MIME type. Unlike loadData,
        // this takes the text as it is, so a "#" or "%" in it is not read as URL encoding.
        content.loadDataWithBaseURL(null, news.Body, "text/html; charset=utf-8", "utf-8", null);

        // Handle sharing
        ImageView shareIcon = (ImageView)findViewById(R.id.shareArticle);
        shareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TITLE, news.Title);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, news.Title);
                // The share text is the article's Url. The title is used for the title and subject
                // extras and as the chooser heading.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, news.Url);
                startActivity(Intent.createChooser(sharingIntent, news.Title));
            }
        });

        // Analytics: create a screen view for /News/<title>
        this.sendAnalyticsView("/News/" + news.Title);
    }

    /*
     * Returns the AppActivity's constant for this screen
     */
    @Override
    public int getScreenId() {
        // This returns the resource id of ACTIVITY_NEWS_ITEM, not the integer value stored in it.
        return R.integer.ACTIVITY_NEWS_ITEM;
    }

    /*
     * Save news item ID on screen rotation
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The id is written before super, so it goes into the saved state.
        outState.putInt("newsItemId", this.mNewsItemId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, which has already loaded the article. The saved id is only
        // taken when the intent gave none.
        if (mNewsItemId == 0) {
            mNewsItemId = savedInstanceState.getInt("newsItemId");
        }
    }
}
