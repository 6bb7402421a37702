/*
 * Shows a success screen built entirely in code and runs a timed flow around it: a short countdown
 * that reveals the home and close buttons, a five-minute auto-close deadline, and consent-gated
 * banner, native and interstitial ad loads through AdsManager. onCreate builds the views and
 * starts the consent check. Once ads are initialized and the page is resumed, loadSuccessPageAds
 * requests each ad type, and failures feed scheduleAdRetry, which posts a delayed retry on the
 * same main-thread handler the timers use. onResume and onPause start and cancel those posted
 * runnables, and onDestroy releases the loaded ads.
 */
package com.taltaria.wifi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class SuccessActivity extends Activity {
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000), measured from onCreate rather than
     * from each resume.
     */
    private static final long AUTO_CLOSE_DELAY_MS = 5 * 60 * 1000L;
    /**
     * Base retry delay; scheduleAdRetry multiplies it by the highest attempt count so far.
     */
    private static final long AD_RETRY_DELAY_MS = 5_000L;
    private static final int MAX_AD_LOAD_ATTEMPTS = 3;
    private static final int BACKGROUND = Color.rgb(10, 10, 10);
    private static final int PANEL = Color.rgb(25, 25, 25);
    private static final int GOLD = Color.rgb(255, 214, 0);

    /**
     * One main-looper handler carries the countdown, the auto-close and the ad retry, so onPause
     * and onDestroy can cancel all three through it.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());
    private TextView countdown;
    private Button homeButton;
    private Button closeButton;
    /**
     * Survives pause and resume: the tick is cancelled in onPause and reposted in onResume only
     * while this is still positive, so the buttons appear after about four resumed seconds in
     * total.
     */
    private int secondsUntilClose = 4;
    private FrameLayout nativeAdSlot;
    private FrameLayout bannerSlot;
    private AdView bannerAd;
    private NativeAd nativeAd;
    /**
     * Uses the elapsedRealtime clock, so time spent paused or asleep still counts toward the
     * deadline.
     */
    private long autoCloseDeadlineElapsedRealtime;
    /**
     * Set only after consent allows ads and AdsManager has finished initializing; until then
     * onResume skips ad loading.
     */
    private boolean adsReady;
    private boolean pageResumed;
    /**
     * Keeps at most one retrySuccessAds pending; it is cleared when the retry runs or when onPause
     * removes it.
     */
    private boolean adRetryScheduled;
    /**
     * Blocks a second native request while one is in flight, since nativeAd stays null until the
     * load callback arrives.
     */
    private boolean nativeAdLoading;

    // At most MAX_AD_LOAD_ATTEMPTS load attempts for each ad type
    private int bannerLoadAttempts;
    private int nativeLoadAttempts;
    private int interstitialLoadAttempts;

    /**
     * Both guards avoid closing the task again after a button or the system has already started
     * finishing this activity.
     */
    private final Runnable autoClose = () -> {
        if (!isFinishing() && !isDestroyed()) finishAffinity();
    };

    // Counts down once per second, then reveals the home and close buttons
    private final Runnable countdownTick = new Runnable() {
        @Override public void run() {
            // The null check covers a tick that runs before onCreate has built the countdown view.
            if (isFinishing() || isDestroyed() || countdown == null) return;
            secondsUntilClose--;
            // With the start value of 4, ticks leave 3, 2, 1 and then 0, so the fourth tick, about
            // four seconds after resume, hides the text and shows both buttons without reposting.
            if (secondsUntilClose <= 0) {
                countdown.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.VISIBLE);
            } else {
                setCountdownText();
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Clears the flag first so the load below can schedule a further retry, and drops the retry if
     * the page has been paused in the meantime.
     */
    private final Runnable retrySuccessAds = () -> {
        adRetryScheduled = false;
        if (!pageResumed || isFinishing() || isDestroyed()) return;
        loadSuccessPageAds();
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        getWindow().setStatusBarColor(BACKGROUND);
        getWindow().setNavigationBarColor(BACKGROUND);
        // Fixes the deadline once per activity instance; onResume turns it into the remaining
        // delay.
        autoCloseDeadlineElapsedRealtime = SystemClock.elapsedRealtime() + AUTO_CLOSE_DELAY_MS;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(BACKGROUND);
        bannerSlot = new FrameLayout(this);
        // Stays hidden here; nothing in this class makes it visible, since it is only handed to
        // AdsManager.loadBannerAd.
        bannerSlot.setVisibility(View.GONE);
        bannerSlot.setPadding(dp(24), 0, dp(24), 0);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.topMargin = dp(8);
        bannerParams.bottomMargin = dp(8);
        layout.addView(bannerSlot, bannerParams);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Right-to-left direction matches the right-to-left script of the labels below.
        content.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        content.setPadding(dp(24), dp(28), dp(24), dp(28));
        content.setBackgroundColor(BACKGROUND);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.taltaria_logo);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(logo, new LinearLayout.LayoutParams(dp(132), dp(132)));
        TextView brand = label("شبكة الواحة", 24, Color.WHITE, true);
        brand.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams brandParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        brandParams.topMargin = dp(10);
        content.addView(brand, brandParams);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(dp(22), dp(28), dp(22), dp(28));
        panel.setBackground(roundDrawable(PANEL, 24));
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.topMargin = dp(28);
        content.addView(panel, panelParams);
        TextView check = label("✓", 42, BACKGROUND, true);
        check.setGravity(Gravity.CENTER);
        check.setBackground(roundDrawable(GOLD, 100));
        panel.addView(check, new LinearLayout.LayoutParams(dp(82), dp(82)));
        TextView connectedTitle = label("متصل بالإنترنت", 25, GOLD, true);
        connectedTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams connectedTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        connectedTitleParams.topMargin = dp(22);
        panel.addView(connectedTitle, connectedTitleParams);
        TextView message = label("تم تسجيل الدخول بنجاح. يمكنك الآن استخدام الإنترنت.", 15, Color.rgb(196, 190, 160), false);
        message.setGravity(Gravity.CENTER);
        message.setLineSpacing(dp(4), 1);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(9);
        panel.addView(message, messageParams);
        Button websiteButton = new Button(this);
        websiteButton.setText("الذهاب لموقع الواحة");
        websiteButton.setTextSize(15);
        websiteButton.setTextColor(BACKGROUND);
        websiteButton.setAllCaps(false);
        websiteButton.setBackground(roundDrawable(GOLD, 14));
        AppFont.apply(this, websiteButton, true);
        LinearLayout.LayoutParams websiteButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        websiteButtonParams.topMargin = dp(16);
        panel.addView(websiteButton, websiteButtonParams);
        websiteButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "تعذر فتح الموقع. تأكد من تثبيت متصفح.", Toast.LENGTH_LONG).show();
            }
        });
        nativeAdSlot = new FrameLayout(this);
        nativeAdSlot.setVisibility(View.GONE);
        nativeAdSlot.setBackground(roundDrawable(Color.rgb(34, 34, 34), 16));
        nativeAdSlot.setPadding(dp(12), dp(10), dp(12), dp(12));
        LinearLayout.LayoutParams nativeAdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeAdParams.topMargin = dp(20);
        panel.addView(nativeAdSlot, nativeAdParams);
        countdown = label("", 14, Color.rgb(196, 190, 160), false);
        countdown.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams countdownParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(54));
        countdownParams.topMargin = dp(20);
        panel.addView(countdown, countdownParams);
        setCountdownText();
        homeButton = new Button(this);
        homeButton.setText("العودة إلى الصفحة الرئيسية");
        homeButton.setTextSize(15);
        homeButton.setTextColor(BACKGROUND);
        homeButton.setAllCaps(false);
        homeButton.setBackground(roundDrawable(GOLD, 14));
        AppFont.apply(this, homeButton, true);
        LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(54));
        homeParams.topMargin = dp(16);
        panel.addView(homeButton, homeParams);
        // Both action buttons start hidden; countdownTick reveals them when the countdown reaches
        // zero.
        homeButton.setVisibility(View.GONE);
        homeButton.setOnClickListener(v -> {
            // Cancels the pending auto-close so it cannot call finishAffinity while the
            // interstitial is showing.
            countdownHandler.removeCallbacks(autoClose);
            // finish runs from the callback, so the activity closes only after AdsManager has
            // shown or skipped the interstitial; isFinishing guards against a second finish.
            AdsManager.showInterstitialIfReady(this, () -> { if (!isFinishing()) finish(); });
        });
        closeButton = new Button(this);
        closeButton.setText("إغلاق التطبيق");
        closeButton.setTextSize(15);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setAllCaps(false);
        closeButton.setBackground(roundDrawable(Color.rgb(48, 48, 48), 14));
        AppFont.apply(this, closeButton, true);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        closeParams.topMargin = dp(9);
        panel.addView(closeButton, closeParams);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> {
            countdownHandler.removeCallbacks(autoClose);
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity, not just this screen.
            finishAffinity();
        });
        ScrollView scroll = new ScrollView(this);
        // fillViewport lets the centered content fill the screen when it is shorter than the
        // viewport.
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(BACKGROUND);
        scroll.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the scroll view all the height left under the banner
        // slot.
        layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        // Runs last so that the slots the ad callbacks fill already exist.
        requestConsentAndLoadAds();
    }

    /**
     * Skips the consent request when ads are already allowed; otherwise it updates consent info
     * and shows a form if one is required, and both the success and error paths end in
     * initializeAds.
     */
    private void requestConsentAndLoadAds() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        Runnable initializeAds = () -> {
            // Checks canRequestAds again because a consent error or a dismissed form also reaches
            // here, and ads must not start without permission.
            if (isFinishing() || isDestroyed() || !consentInformation.canRequestAds()) return;
            // The initialization callback is moved onto the UI thread before it touches fields and
            // views, and adsReady is set only there.
            AdsManager.initialize(getApplicationContext(), () -> runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) return;
                adsReady = true;
                loadSuccessPageAds();
            }));
        };
        if (consentInformation.canRequestAds()) {
            initializeAds.run();
            return;
        }
        consentInformation.requestConsentInfoUpdate(
                this,
                new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> initializeAds.run()),
                requestError -> initializeAds.run());
    }

    private void loadSuccessPageAds() {
        if (!adsReady || !pageResumed || isFinishing() || isDestroyed()) return;
        // When AdsManager refuses requests, no attempt is counted and only a delayed retry is
        // posted.
        if (!AdsManager.canRequestAds(this)) {
            scheduleAdRetry();
            return;
        }

        // Limit banner to MAX_AD_LOAD_ATTEMPTS attempts
        if (bannerAd == null && bannerLoadAttempts < MAX_AD_LOAD_ATTEMPTS) {
            // The attempt is counted before the request, so a load that never calls back still
            // uses up one of the three attempts.
            bannerLoadAttempts++;
            // A null return and a failure callback both leave bannerAd null, which lets a later
            // pass start a fresh request.
            bannerAd = AdsManager.loadBannerAd(this, bannerSlot, AdsManager.SUCCESS_BANNER_ID, () -> {
                bannerAd = null;
                scheduleAdRetry();
            });
            if (bannerAd == null) scheduleAdRetry();
        }

        // Limit native to MAX_AD_LOAD_ATTEMPTS attempts
        if (nativeAd == null && !nativeAdLoading && nativeLoadAttempts < MAX_AD_LOAD_ATTEMPTS) {
            nativeLoadAttempts++;
            // Set before the call so a retry that runs during the load cannot start a second
            // request.
            nativeAdLoading = true;
            AdsManager.loadNativeAd(this, ad -> {
                nativeAdLoading = false;
                // An ad arriving after the activity began finishing is destroyed here because
                // onDestroy may already have run and would never release it.
                if (isFinishing() || isDestroyed()) {
                    ad.destroy();
                    return;
                }
                nativeAd = ad;
                // Clears any earlier view so the slot holds exactly one ad view.
                nativeAdSlot.removeAllViews();
                nativeAdSlot.addView(createNativeAdView(ad));
                nativeAdSlot.setVisibility(View.VISIBLE);
            }, new AdListener() {
                @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
                    nativeAdLoading = false;
                    Log.w("OasisAds", "Native failed to load: " + loadAdError);
                    scheduleAdRetry();
                }
            });
        }

        // Load interstitial with limit
        if (interstitialLoadAttempts < MAX_AD_LOAD_ATTEMPTS) {
            // Counted on every pass, whether or not an earlier interstitial load succeeded;
            // scheduleAdRetry is handed to AdsManager as the callback for this load.
            interstitialLoadAttempts++;
            AdsManager.loadInterstitialAd(getApplicationContext(), this::scheduleAdRetry);
        }
    }

    /**
     * Drops the request when paused, when a retry is already pending, or once all three ad types
     * have used their three attempts.
     */
    private void scheduleAdRetry() {
        if (!pageResumed || adRetryScheduled || isFinishing() || isDestroyed()) return;
        // Nothing to retry once every ad type has used all its attempts
        if (bannerLoadAttempts >= MAX_AD_LOAD_ATTEMPTS
                && nativeLoadAttempts >= MAX_AD_LOAD_ATTEMPTS
                && interstitialLoadAttempts >= MAX_AD_LOAD_ATTEMPTS) return;
        
        adRetryScheduled = true;
        // For example, with banner 1, native 2 and interstitial 2 attempts, the delay is 5000 × 2
        // = 10000 ms; max with 1 keeps at least 5000 ms when all counts are 0.
        long delay = AD_RETRY_DELAY_MS * Math.max(1, Math.max(bannerLoadAttempts, Math.max(nativeLoadAttempts, interstitialLoadAttempts)));
        countdownHandler.postDelayed(retrySuccessAds, delay);
    }

    /**
     * Restarts what onPause cancelled: banner playback, ad loading, the countdown while it has
     * seconds left, and the auto-close based on time left until the fixed deadline.
     */
    @Override protected void onResume() {
        super.onResume();
        pageResumed = true;
        if (bannerAd != null) bannerAd.resume();
        if (adsReady) loadSuccessPageAds();
        if (secondsUntilClose > 0) countdownHandler.postDelayed(countdownTick, 1000);
        long remaining = autoCloseDeadlineElapsedRealtime - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            // Runs at once if the deadline passed while the screen was paused, for example after
            // five minutes in the background.
            autoClose.run();
        } else {
            countdownHandler.postDelayed(autoClose, remaining);
        }
    }

    @Override protected void onPause() {
        pageResumed = false;
        countdownHandler.removeCallbacks(countdownTick);
        countdownHandler.removeCallbacks(autoClose);
        countdownHandler.removeCallbacks(retrySuccessAds);
        // Reset after removing the runnable; otherwise the flag would stay true and block every
        // retry after the next resume.
        adRetryScheduled = false;
        if (bannerAd != null) bannerAd.pause();
        super.onPause();
    }

    /**
     * Cancels pending callbacks so none runs on a destroyed activity, then releases both ads and
     * clears the fields so they are not destroyed twice.
     */
    @Override protected void onDestroy() {
        countdownHandler.removeCallbacks(countdownTick);
        countdownHandler.removeCallbacks(autoClose);
        countdownHandler.removeCallbacks(retrySuccessAds);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a right-to-left card and registers each shown asset view with the NativeAdView;
     * setNativeAd is called last, after every asset view has been registered.
     */
    private NativeAdView createNativeAdView(NativeAd ad) {
        NativeAdView nativeAdView = new NativeAdView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        
        // Header with Ad Label
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView adBadge = label("إعلان", 12, GOLD, true);
        // The badge takes the free width with weight 1, which pushes the 24 dp AdChoices view to
        // the far end of the header.
        header.addView(adBadge, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        
        AdChoicesView adChoicesView = new AdChoicesView(this);
        header.addView(adChoicesView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        layout.addView(header);
        nativeAdView.setAdChoicesView(adChoicesView);

        LinearLayout media = new LinearLayout(this);
        media.setGravity(Gravity.CENTER_VERTICAL);
        media.setOrientation(LinearLayout.HORIZONTAL);
        ImageView icon = new ImageView(this);
        // The icon view is registered only when a drawable exists; otherwise it is never added to
        // the layout.
        if (ad.getIcon() != null && ad.getIcon().getDrawable() != null) {
            icon.setImageDrawable(ad.getIcon().getDrawable());
            media.addView(icon, new LinearLayout.LayoutParams(dp(44), dp(44)));
            nativeAdView.setIconView(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        LinearLayout text = new LinearLayout(this);
        text.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textParams.setMargins(dp(10), 0, dp(10), 0);
        media.addView(text, textParams);

        TextView title = label(ad.getHeadline(), 16, Color.WHITE, true);
        text.addView(title);
        // The headline is always shown, while the body and call-to-action views are added only
        // when their text is non-null and non-empty.
        nativeAdView.setHeadlineView(title);

        if (ad.getBody() != null && !ad.getBody().isEmpty()) {
            TextView body = label(ad.getBody(), 13, Color.rgb(205, 200, 180), false);
            LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyParams.topMargin = dp(4);
            text.addView(body, bodyParams);
            nativeAdView.setBodyView(body);
        }
        layout.addView(media);

        if (ad.getCallToAction() != null && !ad.getCallToAction().isEmpty()) {
            TextView cta = label(ad.getCallToAction(), 14, BACKGROUND, true);
            cta.setGravity(Gravity.CENTER);
            cta.setBackground(roundDrawable(GOLD, 10));
            LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(42));
            ctaParams.topMargin = dp(10);
            layout.addView(cta, ctaParams);
            nativeAdView.setCallToActionView(cta);
        }

        nativeAdView.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nativeAdView.setNativeAd(ad);
        return nativeAdView;
    }

    private void setCountdownText() {
        // Called from onCreate with the start value and from each tick that leaves seconds
        // remaining, never at zero.
        countdown.setText("ستظهر خيارات المتابعة بعد " + secondsUntilClose + " ثوانٍ");
    }

    /**
     * All text in this screen goes through here so that AppFont.apply sets the regular or bold
     * face in one place.
     */
    private TextView label(String text, int size, int color, boolean bold) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
        AppFont.apply(this, view, bold);
        return view;
    }

    /**
     * The radius is given in dp and converted, so corners scale with screen density.
     */
    private GradientDrawable roundDrawable(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    private int dp(int value) {
        // Rounds density-scaled pixels; for example, at density 2.75, dp(24) gives round(66.0) =
        // 66 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
