/*
 * Fades each page by its offset from the centre; ViewPager calls this for every page on every
 * scroll step.
 */
package com.weltevel.connected;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades a page out as it is swiped away from the centre.
 */
public class AppPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Position 0 gives alpha 1, 0.5 or -0.5 gives 0.5, and anything a full page or more away
        // is clamped to 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
