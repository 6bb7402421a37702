/*
 * Wraps the Google Mobile Ads SDK for the app: one shared SDK start-up, a single cached
 * interstitial limited by a cooldown and an age check, and consent-gated native and adaptive
 * banner loads. All mutable state is static and guarded by the AdsManager class monitor, and
 * callbacks are copied out and run after the monitor is released. Interstitials flow from
 * loadInterstitialAd into the cache, out through showInterstitialIfReady, and finishInterstitial
 * starts the next load after dismissal or a show failure. Native and banner requests are issued
 * from inside an initialize callback, so they wait until the SDK reports ready.
 */
package com.taltaria.wifi;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;

final class AdsManager {
    private static final String TAG = "TaltariaAds";
    private static final String INTERSTITIAL_ID =
            "ca-app-pub-0000000000000000/3333333333";
    private static final String SUCCESS_NATIVE_ID =
            "ca-app-pub-0000000000000000/4444444444";
    static final String SUCCESS_BANNER_ID =
            "ca-app-pub-0000000000000000/2222222222";
    static final String HOME_BANNER_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Minimum gap between interstitial shows, measured from when the last one was shown rather
     * than when it was dismissed.
     */
    private static final long FULL_SCREEN_COOLDOWN_MS = 120_000L;

    /**
     * Callbacks queued while SDK start-up is pending; they are drained and cleared once the
     * start-up callback fires.
     */
    private static final List<Runnable> initCallbacks = new ArrayList<>();
    /**
     * Failure callbacks accumulate across calls until a load ends: a success discards them unrun,
     * while a failure runs each one once.
     */
    private static final List<Runnable> interstitialFailureCallbacks = new ArrayList<>();
    private static boolean initializing;
    private static boolean initialized;
    /**
     * A non-null value means an ad is ready, and it makes loadInterstitialAd return early.
     */
    private static InterstitialAd interstitialAd;
    private static boolean loadingInterstitialAd;
    private static boolean showingFullScreenAd;
    private static long interstitialLoadedAt;
    private static long lastFullScreenShownAt;

    private AdsManager() {
    }

    /**
     * If the SDK is already started, the callback runs at once on the caller's thread; otherwise
     * it is queued, and only the first caller starts MobileAds.initialize.
     */
    static void initialize(Context context, Runnable callback) {
        synchronized (AdsManager.class) {
            if (initialized) {
                callback.run();
                return;
            }
            // The callback is queued before the initializing check, so a second caller arriving
            // during start-up still gets its callback run.
            initCallbacks.add(callback);
            if (initializing) {
                return;
            }
            initializing = true;
        }
        MobileAds.initialize(context, status -> {
            List<Runnable> callbacks;
            synchronized (AdsManager.class) {
                initialized = true;
                initializing = false;
                callbacks = new ArrayList<>(initCallbacks);
                initCallbacks.clear();
            }
            for (Runnable pendingCallback : callbacks) {
                pendingCallback.run();
            }
        });
    }

    static void loadInterstitialAd(Context context) {
        loadInterstitialAd(context, null);
    }

    /**
     * Nothing is requested until initialize has completed. A failure callback registered before
     * then stays queued and is not run until a later load actually fails.
     */
    static void loadInterstitialAd(Context context, Runnable onLoadFailed) {
        synchronized (AdsManager.class) {
            if (interstitialAd != null) {
                return;
            }
            if (onLoadFailed != null) {
                interstitialFailureCallbacks.add(onLoadFailed);
            }
            // The flag is set under the monitor, so concurrent callers never start two requests
            // for the same cache.
            if (!initialized || loadingInterstitialAd) {
                return;
            }
            loadingInterstitialAd = true;
        }
        InterstitialAd.load(
                context,
                INTERSTITIAL_ID,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        synchronized (AdsManager.class) {
                            interstitialAd = ad;
                            interstitialLoadedAt = System.currentTimeMillis();
                            loadingInterstitialAd = false;
                            interstitialFailureCallbacks.clear();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.w(TAG, "Interstitial failed to load: " + error);
                        List<Runnable> callbacks;
                        synchronized (AdsManager.class) {
                            loadingInterstitialAd = false;
                            // The list is snapshot and cleared under the monitor, and the
                            // callbacks run outside it so their code never runs while the monitor
                            // is held.
                            callbacks = new ArrayList<>(interstitialFailureCallbacks);
                            interstitialFailureCallbacks.clear();
                        }
                        for (Runnable callback : callbacks) {
                            callback.run();
                        }
                    }
                }
        );
    }

    /**
     * When this returns false, no ad request is made.
     */
    static boolean canRequestAds(Context context) {
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds();
    }

    static void loadNativeAd(
            Context context,
            NativeAd.OnNativeAdLoadedListener listener,
            AdListener adListener) {
        ConsentInformation consentInformation = UserMessagingPlatform
                .getConsentInformation(context);
        // Without consent this returns silently and neither listener is called.
        if (!consentInformation.canRequestAds()) {
            return;
        }
        initialize(
                context,
                () -> new AdLoader.Builder(context, SUCCESS_NATIVE_ID)
                        .forNativeAd(listener)
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .withAdListener(adListener)
                        .build()
                        .loadAd(new AdRequest.Builder().build())
        );
    }

    static AdView loadBannerAd(
            Activity activity,
            FrameLayout container,
            String adUnitId,
            Runnable onLoadFailed) {
        // In these cases null is returned and the container is left untouched; otherwise the
        // caller receives the AdView, and onLoadFailed must be non-null because the failure path
        // runs it.
        if (!canRequestAds(activity) || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // For example, widthPixels 1080 at density 2.75 gives 392 dp, minus 48 leaves 344 dp;
        // Math.max keeps the width at least 1 on very narrow screens.
        int adWidth = Math.max(
                1,
                (int) (displayMetrics.widthPixels / displayMetrics.density) - 48);
        AdView bannerAd = new AdView(activity);
        bannerAd.setAdUnitId(adUnitId);
        bannerAd.setAdSize(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.w(TAG, "Banner failed to load for " + adUnitId + ": " + error);
                container.setVisibility(View.GONE);
                container.removeView(bannerAd);
                bannerAd.destroy();
                onLoadFailed.run();
            }
        });
        // The view is attached before loading, while the container only becomes visible in
        // onAdLoaded.
        container.addView(bannerAd, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initialize(activity.getApplicationContext(), () -> {
            // SDK start-up may finish after the activity has closed, so its state is checked again
            // before loading.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                bannerAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return bannerAd;
    }

    /**
     * Returns true only when show was called. Each false path runs onComplete immediately, while
     * the true path runs it later from the dismiss or show-failure callback.
     */
    static boolean showInterstitialIfReady(Activity activity, Runnable onComplete) {
        InterstitialAd adToShow;
        synchronized (AdsManager.class) {
            // For example, a show at time T followed by a call at T+90,000 ms gives 90,000 <
            // 120,000, so the call is refused.
            boolean recentlyShown = System.currentTimeMillis() - lastFullScreenShownAt
                    < FULL_SCREEN_COOLDOWN_MS;
            if (showingFullScreenAd || recentlyShown) {
                onComplete.run();
                return false;
            }
            if (interstitialAd == null) {
                loadInterstitialAd(activity.getApplicationContext());
                onComplete.run();
                return false;
            }
            // A cached interstitial older than one hour is dropped and reloaded.
            if (System.currentTimeMillis() - interstitialLoadedAt > 3_600_000L) {
                interstitialAd = null;
                loadInterstitialAd(activity.getApplicationContext());
                onComplete.run();
                return false;
            }
            adToShow = interstitialAd;
            interstitialAd = null;
            // The cache is taken and the flags are set under the monitor, so a concurrent caller
            // sees showingFullScreenAd and cannot show a second ad.
            showingFullScreenAd = true;
            lastFullScreenShownAt = System.currentTimeMillis();
        }
        // The callback is set before show, so both outcomes clear the showing flag and reach
        // onComplete.
        adToShow.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finishInterstitial(activity);
                onComplete.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                finishInterstitial(activity);
                onComplete.run();
            }

        });
        adToShow.show(activity);
        return true;
    }

    /**
     * The flag is cleared before preloading, and the preload is a no-op if an ad is already cached
     * or loading.
     */
    private static void finishInterstitial(Context context) {
        synchronized (AdsManager.class) {
            showingFullScreenAd = false;
        }
        loadInterstitialAd(context.getApplicationContext());
    }
}
