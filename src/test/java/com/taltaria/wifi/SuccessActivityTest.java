/*
 * Checks SuccessActivity's timed behaviour and its ads by advancing the main looper with idleFor,
 * which moves the clock and runs tasks that fall due. Timing is checked at exact millisecond
 * edges, one millisecond before and at each deadline. Views are found either by private field name
 * through TestSupport.field or by exact text through withText. Each test starts from
 * TestSupport.resetAds.
 */
package com.taltaria.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdsStandIn;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SuccessActivityTest {
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private ActivityController<SuccessActivity> controller;
    private SuccessActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
    }

    private void launch() {
        controller = Robolectric.buildActivity(SuccessActivity.class).setup();
        activity = controller.get();
        looper.idle();
    }

    private <T> T view(String name) throws Exception {
        return TestSupport.field(activity, name);
    }

    /**
     * Depth-first search from view that returns the first TextView whose text equals the string,
     * or null when none does. Leaves that are not TextViews end their branch.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void countdownRevealsTheButtonsAndThePageClosesAfterFiveMinutes() throws Exception {
        // Read before launch so the deadline is measured from creation: the page must finish
        // exactly 300_000 ms after this moment.
        long created = SystemClock.elapsedRealtime();
        launch();
        TextView countdown = view("countdown");
        // After each second the countdown shows the next number with a space on each side, and the
        // home button stays hidden. At the fourth second the countdown hides and both buttons
        // appear.
        for (String second : new String[] {"3", "2", "1"}) {
            looper.idleFor(Duration.ofSeconds(1));
            assertTrue(countdown.getText().toString().contains(" " + second + " "));
            assertEquals(View.GONE, ((View) view("homeButton")).getVisibility());
        }
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, ((View) view("homeButton")).getVisibility());
        assertEquals(View.VISIBLE, ((View) view("closeButton")).getVisibility());

        // Idles to one millisecond before creation plus five minutes to show the page is still
        // open; the final millisecond then closes it.
        looper.idleFor(Duration.ofMillis(created + 300_000 - SystemClock.elapsedRealtime() - 1));
        assertFalse(activity.isFinishing());
        looper.idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pausedPastTheDeadlineClosesOnResumeAndNotBefore() {
        launch();
        // Four minutes open plus two minutes paused passes the five-minute mark. Nothing closes
        // while paused, and resume finishes the page at once.
        looper.idleFor(Duration.ofMinutes(4));
        controller.pause();
        looper.idleFor(Duration.ofMinutes(2));
        assertFalse(activity.isFinishing());
        controller.resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void websiteButtonOpensTheSiteOrToastsWithoutABrowser() {
        launch();
        View website = withText(activity.findViewById(android.R.id.content), "الذهاب لموقع الواحة");
        website.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://store.example"), opened.getData());

        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // resolves the intent, so the second click takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        website.performClick();
        assertEquals("تعذر فتح الموقع. تأكد من تثبيت متصفح.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeButtonClosesTheApp() throws Exception {
        launch();
        ((Button) view("closeButton")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeButtonShowsAReadyInterstitialThenReturns() throws Exception {
        launch();
        ((Button) view("homeButton")).performClick();
        assertEquals(1, AdsStandIn.interstitialShows);
        assertTrue(activity.isFinishing());

        // Idles first so work pending from the first page runs before the reset. The second page
        // then finds no ad, since loads fail, and finishes without a show.
        looper.idle();
        TestSupport.resetAds();
        AdsStandIn.failLoads = true;
        launch();
        ((Button) view("homeButton")).performClick();
        assertEquals(0, AdsStandIn.interstitialShows);
        assertTrue(activity.isFinishing());
    }

    /**
     * The qualifier fixes a 400 by 800 dp screen, so the check that the connected label ends on
     * screen has a definite height to compare against.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void adsLoadIntoTheirSlotsAndAreReleasedWithThePage() throws Exception {
        launch();
        assertEquals(1, TestSupport.requests(AdsManager.SUCCESS_BANNER_ID));
        assertEquals(1, TestSupport.requests(TestSupport.field(AdsManager.class, "SUCCESS_NATIVE_ID")));
        assertEquals(1, TestSupport.requests(TestSupport.field(AdsManager.class, "INTERSTITIAL_ID")));
        FrameLayout bannerSlot = view("bannerSlot");
        assertEquals(View.VISIBLE, bannerSlot.getVisibility());
        assertTrue(bannerSlot.getChildAt(0) instanceof AdView);
        FrameLayout nativeSlot = view("nativeAdSlot");
        assertEquals(View.VISIBLE, nativeSlot.getVisibility());
        assertTrue(nativeSlot.getChildAt(0) instanceof NativeAdView);
        View connected = withText(activity.findViewById(android.R.id.content), "متصل بالإنترنت");
        int[] location = new int[2];
        connected.getLocationOnScreen(location);
        assertTrue(connected.getHeight() > 0);
        // The label's bottom edge, its top on screen plus its height, must not exceed the display
        // height in pixels.
        assertTrue(location[1] + connected.getHeight() <= activity.getResources().getDisplayMetrics().heightPixels);

        // Taking the page through pause, stop and destroy has to destroy two ads.
        controller.pause().stop().destroy();
        assertEquals(2, AdsStandIn.destroyed);
    }

    @Test
    public void failedAdsAreRetriedWithGrowingDelayAtMostThreeTimes() throws Exception {
        AdsStandIn.failLoads = true;
        launch();
        String[] units = {AdsManager.SUCCESS_BANNER_ID, TestSupport.field(AdsManager.class, "SUCCESS_NATIVE_ID"),
                TestSupport.field(AdsManager.class, "INTERSTITIAL_ID")};
        // The waits add up from launch. A retry comes at 5 s, the next 10 s later, and none in the
        // two minutes after, so every unit ends at three requests. Each pair stops one millisecond
        // short: 4_999 keeps the count at 1, and the extra 1 ms makes it 2.
        long[] waits = {4_999, 1, 9_999, 1, 120_000};
        int[] attempts = {1, 2, 2, 3, 3};
        for (String unit : units) assertEquals(1, TestSupport.requests(unit));
        for (int step = 0; step < waits.length; step++) {
            looper.idleFor(Duration.ofMillis(waits[step]));
            for (String unit : units) assertEquals(unit, attempts[step], TestSupport.requests(unit));
        }
        // Once the retries are used up, both ad slots stay hidden.
        assertEquals(View.GONE, ((View) view("bannerSlot")).getVisibility());
        assertEquals(View.GONE, ((View) view("nativeAdSlot")).getVisibility());
    }
}
