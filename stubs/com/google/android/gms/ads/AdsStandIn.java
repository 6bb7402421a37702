// Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only the
// members this app calls, answering on the main looper as AdsStandIn sets.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** What a test sets and reads: by default every load succeeds with a blank ad. */
public final class AdsStandIn {
    /** Ad unit ids of every load asked for, in order. */
    public static final List<String> requests = new ArrayList<>();
    public static boolean failLoads;
    public static int initializeCalls;
    public static int interstitialShows;
    public static int destroyed;

    private AdsStandIn() {
    }

    public static void reset() {
        requests.clear();
        failLoads = false;
        initializeCalls = 0;
        interstitialShows = 0;
        destroyed = 0;
    }

    /** Records a load and answers it on the main looper: loaded, or failed while failLoads is set. */
    public static void load(String adUnitId, Runnable loaded, Runnable failed) {
        requests.add(adUnitId);
        boolean fail = failLoads;
        post(fail ? failed : loaded);
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
