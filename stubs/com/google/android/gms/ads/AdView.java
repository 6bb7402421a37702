// Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only the
// members this app calls, answering on the main looper as AdsStandIn sets.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain, blank banner view, as large as its ad size. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec),
                resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdsStandIn.load(adUnitId, () -> {
            if (!destroyed && adListener != null) adListener.onAdLoaded();
        }, () -> {
            if (!destroyed && adListener != null) adListener.onAdFailedToLoad(new LoadAdError("No fill"));
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        AdsStandIn.destroyed++;
    }
}
