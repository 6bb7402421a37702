// Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only the
// members this app calls, answering on the main looper as AdsStandIn sets.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
