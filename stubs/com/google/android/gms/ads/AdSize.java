// Stand-in for Google Mobile Ads' banner size, which no registry serves: a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    static final int BANNER_HEIGHT = 50;
    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked (in dp), at the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
