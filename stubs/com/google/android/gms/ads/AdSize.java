// Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only the
// members this app calls, answering on the main looper as AdsStandIn sets.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp; the anchored adaptive banner is the given width at the standard 50 dp. */
public final class AdSize {
    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
