/*
 * Supplies images for Html.fromHtml. It returns an empty placeholder drawable at once and loads
 * the real bitmap with Picasso on a background AsyncTask. When the load finishes on the main
 * thread, the bitmap is wrapped, sized to its intrinsic dimensions and placed inside the
 * placeholder. The TextView's text is then reset so it lays out and draws again with the new
 * bounds.
 */
package com.weltevel.connected.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class PicassoImageGetter implements Html.ImageGetter {
    final TextView textView;
    final Resources resources;
    final Picasso picasso;

    public PicassoImageGetter(TextView textView, Resources resources, Picasso picasso) {
        this.textView = textView;
        this.resources = resources;
        this.picasso = picasso;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final BitmapDrawablePlaceHolder result = new BitmapDrawablePlaceHolder();
        (new AsyncTask<Void, Void, Bitmap>() {


            @Override
            protected Bitmap doInBackground(Void... params) {
            	// Any load failure is swallowed and leaves the bitmap null.
            	Bitmap bitmap = null;
                try {
                    bitmap = picasso.load(source).get();
                } catch (Exception ignored) {
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                try {

                    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                    result.setDrawable(drawable);
                    // The placeholder starts with zero bounds, so the TextView reserves no space
                    // for it until these bounds are set.
                    result.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                    // Setting the same text again makes the TextView measure and draw again,
                    // picking up the placeholder's new bounds.
                    textView.setText(textView.getText());
                } catch (Exception ignored) {
                }
            }
        }).execute((Void) null);

        return result;
    }

    static class BitmapDrawablePlaceHolder extends BitmapDrawable {

        protected Drawable drawable;

        @Override
        public void draw(final Canvas canvas) {
            // Draws nothing until setDrawable has been called.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
