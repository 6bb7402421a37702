/*
 * Drives AdsManager on Robolectric's main looper. One shared AtomicInteger counts the completion
 * callbacks, and load and show counts come from AdsStandIn and TestSupport.requests. Each test
 * starts from TestSupport.resetAds and a freshly set-up activity. Time is moved by backdating
 * AdsManager's private timestamps rather than by waiting. Callbacks posted to the main looper run
 * only when idle() drains it, so several tests check counts both before and after idling.
 */
package com.taltaria.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdsStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger completed = new AtomicInteger();
    private Activity activity;
    private String interstitialId;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The interstitial unit id is private, so it is read by reflection to key the request
        // counts.
        interstitialId = TestSupport.field(AdsManager.class, "INTERSTITIAL_ID");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The load is asked for only inside the initialize callback, which runs on the first idle; the
     * second idle gives that load its turn, leaving one interstitial cached.
     */
    private void startWithCachedInterstitial() {
        AdsManager.initialize(context, () -> AdsManager.loadInterstitialAd(context));
        idle();
        idle();
    }

    private boolean show() {
        return AdsManager.showInterstitialIfReady(activity, completed::incrementAndGet);
    }

    /**
     * Backdates a private static timestamp by millis. For example, 120_001 puts the last
     * full-screen show one millisecond past two minutes ago.
     */
    private void moveBack(String field, long millis) throws Exception {
        TestSupport.setStatic(AdsManager.class, field, System.currentTimeMillis() - millis);
    }

    @Test
    public void initializeStartsTheSdkOnceAndRunsEveryQueuedCallback() {
        AdsManager.initialize(context, completed::incrementAndGet);
        AdsManager.initialize(context, completed::incrementAndGet);
        // Callbacks given before initialization finishes wait until the looper is idled, and then
        // both run. A call made after that runs at once. That makes three callbacks from a single
        // SDK start.
        assertEquals(0, completed.get());
        idle();
        assertEquals(2, completed.get());
        AdsManager.initialize(context, completed::incrementAndGet);
        assertEquals(3, completed.get());
        assertEquals(1, AdsStandIn.initializeCalls);
    }

    @Test
    public void oneInterstitialIsCachedAndShownOnceWithATwoMinuteCooldown() throws Exception {
        AdsManager.loadInterstitialAd(context);
        // Before initialization a load makes no request at all.
        assertEquals(0, TestSupport.requests(interstitialId));
        startWithCachedInterstitial();
        // With an interstitial already cached, another load asks for nothing new, so the count
        // stays at 1.
        AdsManager.loadInterstitialAd(context);
        assertEquals(1, TestSupport.requests(interstitialId));

        assertTrue(show());
        assertEquals(1, AdsStandIn.interstitialShows);
        // The completion callback has run once by the time a successful show returns.
        assertEquals(1, completed.get());
        idle();
        // Showing uses up the cached ad, and after an idle a replacement is requested.
        assertEquals(2, TestSupport.requests(interstitialId));

        // Inside the cooldown the show is refused, but the callback still runs, so the caller is
        // never left waiting.
        assertFalse(show());
        assertEquals(2, completed.get());
        assertEquals(1, AdsStandIn.interstitialShows);

        moveBack("lastFullScreenShownAt", 120_001);
        assertTrue(show());
        assertEquals(2, AdsStandIn.interstitialShows);
    }

    @Test
    public void anInterstitialOlderThanAnHourIsDroppedAndReloaded() throws Exception {
        startWithCachedInterstitial();
        // 3_600_001 ms is one hour and one millisecond, so the cached ad is too old. The show is
        // refused and the callback runs. A new request goes out at once, making the count 2, and
        // the next idle loads it.
        moveBack("interstitialLoadedAt", 3_600_001);
        assertFalse(show());
        assertEquals(1, completed.get());
        assertEquals(0, AdsStandIn.interstitialShows);
        assertEquals(2, TestSupport.requests(interstitialId));
        idle();
        assertTrue(show());
    }

    @Test
    public void failureCallbacksRunWhenALoadFailsAndAreDroppedWhenOneSucceeds() {
        AdsManager.initialize(context, () -> { });
        idle();
        AdsStandIn.failLoads = true;
        // While loads fail, the callback handed to loadInterstitialAd runs when that load fails.
        AdsManager.loadInterstitialAd(context, completed::incrementAndGet);
        idle();
        assertEquals(1, completed.get());

        AdsStandIn.failLoads = false;
        AdsManager.loadInterstitialAd(context, completed::incrementAndGet);
        idle();
        assertTrue(show());
        // The callback from the load that succeeded was dropped. The failing reload after the show
        // does not run it, so completed stays at 2 across three requests.
        AdsStandIn.failLoads = true;
        idle();
        assertEquals(3, TestSupport.requests(interstitialId));
        assertEquals(2, completed.get());
    }
}
