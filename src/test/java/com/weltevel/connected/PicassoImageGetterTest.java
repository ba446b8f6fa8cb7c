/*
 * Checks that the drawable PicassoImageGetter returns before the image loads takes on the real
 * image's size once Picasso delivers it.
 */
package com.weltevel.connected;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weltevel.connected.helpers.PicassoImageGetter;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

public class PicassoImageGetterTest extends RunningApp {

    @Test
    public void theDrawableTakesTheImageSizeOnceLoaded() throws Exception {
        File image = folder.newFile("photo.png");
        // The image is 30 by 20 so that width and height can be told apart; it lives in the test's
        // temporary folder.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", image);
        Drawable drawable = new PicassoImageGetter(new TextView(app), app.getResources(), Picasso.with(app)).getDrawable(Uri.fromFile(image).toString());
        // Loading is asynchronous, so the test polls until the width reaches 30 and then checks
        // the height.
        waitFor(() -> drawable.getBounds().width() == 30);
        assertEquals(20, drawable.getBounds().height());
    }
}
