/*
 * Exercises MainActivity under Robolectric. It covers the screen it builds and how the default
 * network's capabilities switch card login on and off. It also covers how typed or scanned card
 * numbers become a PortalActivity launch, and how ads and privacy options start. launch creates
 * and resumes the activity and then drains the main looper, so work posted during startup has run
 * before any check. Views are read from the activity's private fields by name through
 * TestSupport.field. Network changes are handed to every callback the activity registered with the
 * shadow ConnectivityManager.
 */
package com.taltaria.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdsStandIn;
import com.google.android.ump.ConsentStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Status text expected while the phone is already online; compared with the status view.
     */
    private static final String CONNECTED_NOTICE =
            "أنت متصل بالإنترنت بالفعل؛ تم إيقاف التقاط رقم الكارت وتسجيل الدخول.";
    /**
     * Status text expected after the camera is refused; a cancelled scan shows it too.
     */
    private static final String CAMERA_DENIED = "لم يتم السماح بالكاميرا. يمكنك إدخال رقم الكارت يدويًا.";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
    }

    private void launch() {
        // setup runs create, start and resume, and the idle lets callbacks posted during startup
        // run.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Generic, so the caller assigns the result to whatever view type it needs; a wrong type fails
     * with ClassCastException at that assignment.
     */
    private <T> T view(String name) throws Exception {
        return TestSupport.field(activity, name);
    }

    private String text(String name) throws Exception {
        return ((TextView) view(name)).getText().toString();
    }

    /**
     * Sets the active network's capabilities on the shadow and then calls onCapabilitiesChanged on
     * each registered callback directly. It idles afterwards so UI updates posted from those
     * callbacks run. Passing no capabilities describes a network with neither internet nor
     * validation.
     */
    private void setDefaultNetwork(boolean wifi, int... capabilityList) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (wifi) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (int capability : capabilityList) shadowOf(capabilities).addCapability(capability);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), capabilities);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both fields are set before the click, so each call fully replaces the previous card and
     * portal.
     */
    private void login(String card, String portal) throws Exception {
        ((EditText) view("cardInput")).setText(card);
        ((EditText) view("portalInput")).setText(portal);
        ((Button) view("loginButton")).performClick();
    }

    @Test
    public void startShowsTheScreenWithTheDefaultOrSavedPortal() throws Exception {
        launch();
        // With no saved preference the portal field shows the built-in default address.
        assertEquals("http://10.0.1.1/login", text("portalInput"));
        assertEquals("رقم الكارت", ((EditText) view("cardInput")).getHint().toString());
        assertEquals("دخول إلى الإنترنت", text("loginButton"));
        assertEquals("التقاط رقم الكارت بالكاميرا", ((View) view("scanButton")).getContentDescription());
        assertEquals(View.GONE, ((View) view("privacyOptions")).getVisibility());
        assertSame(ResourcesCompat.getFont(activity, R.font.cairo), ((EditText) view("cardInput")).getTypeface());
        // Walks the layout: the content root, its first child, that child's second child, then its
        // first child, whose children 1 and 2 are the logo and the network title. Any change to
        // this nesting breaks the path.
        ViewGroup root = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1)).getChildAt(0);
        ImageView logo = (ImageView) root.getChildAt(1);
        assertEquals(R.drawable.taltaria_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals("شبكة خداش", ((TextView) root.getChildAt(2)).getText().toString());

        // The preferences file named "MainActivity" is the one activity.getPreferences uses.
        // commit writes synchronously, so the next launch reads the saved portal instead of the
        // default.
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putString("portal_url", "http://127.0.0.1:8080/login").commit();
        launch();
        assertEquals("http://127.0.0.1:8080/login", text("portalInput"));
    }

    @Test
    public void connectionStatusDisablesCardLoginWhileOnline() throws Exception {
        // The network is set before launch, so the first status render already shows Wi-Fi without
        // internet.
        setDefaultNetwork(true);
        launch();
        String defaultStatus = text("status");
        TextView wifi = view("networkIndicator");
        assertEquals("شبكة Wi-Fi · متصلة", wifi.getText().toString());
        assertEquals("الإنترنت · غير متاح", text("internetIndicator"));
        // Green marks connected and red marks unavailable; getCurrentTextColor returns packed ARGB
        // ints comparable with Color.rgb.
        assertEquals(Color.rgb(129, 199, 132), wifi.getCurrentTextColor());
        assertEquals(Color.rgb(239, 83, 80), ((TextView) view("internetIndicator")).getCurrentTextColor());
        View scan = view("scanButton");
        Button login = view("loginButton");
        assertTrue(scan.isEnabled() && login.isEnabled());

        // A hotspot behind its login page offers internet but is not yet validated.
        setDefaultNetwork(true, NetworkCapabilities.NET_CAPABILITY_INTERNET);
        assertEquals("الإنترنت · غير متاح", text("internetIndicator"));
        assertTrue(scan.isEnabled() && login.isEnabled());
        assertEquals(defaultStatus, text("status"));

        // Only INTERNET together with VALIDATED counts as online. Then both buttons are disabled
        // and dimmed to alpha 0.48, and the status becomes CONNECTED_NOTICE.
        setDefaultNetwork(true, NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        assertEquals("الإنترنت · متاح", text("internetIndicator"));
        assertFalse(scan.isEnabled() || login.isEnabled());
        assertEquals(0.48f, login.getAlpha(), 0.001f);
        assertEquals(0.48f, scan.getAlpha(), 0.001f);
        assertEquals(CONNECTED_NOTICE, text("status"));

        // Losing Wi-Fi re-enables both buttons at full alpha and restores the status text captured
        // earlier as defaultStatus.
        setDefaultNetwork(false);
        assertEquals("شبكة Wi-Fi · غير متصلة", wifi.getText().toString());
        assertTrue(scan.isEnabled() && login.isEnabled());
        assertEquals(1f, login.getAlpha(), 0.001f);
        assertEquals(defaultStatus, text("status"));

        // The camera refusal arrives while offline. A later network change that is still not
        // online, Wi-Fi without internet, must keep that refusal message rather than reset the
        // status to the default.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        scan.performClick();
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        setDefaultNetwork(true);
        assertEquals(CAMERA_DENIED, text("status"));
    }

    @Test
    public void loginWithTypedCardOpensThePortal() throws Exception {
        launch();
        login("١٢٣٤٥٦٧٨", "127.0.0.1:8080");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/login", started.getStringExtra("portal_url"));
        assertEquals("12345678", started.getStringExtra("portal_username"));
        assertEquals("http://127.0.0.1:8080/login", text("portalInput"));
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getAll().size());
        assertEquals("http://127.0.0.1:8080/login",
                activity.getPreferences(Context.MODE_PRIVATE).getString("portal_url", null));

        // A web address typed as the card number is refused with an error on the card field, and
        // nothing starts.
        login("http://127.0.0.1/portal/login", "http://127.0.0.1/portal/login");
        assertNotNull(((EditText) view("cardInput")).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A blank portal gets a field error and a status message, and the portal saved by the
        // earlier login is left unchanged.
        login("12345678", " ");
        assertNotNull(((EditText) view("portalInput")).getError());
        assertEquals("نحتاج عنوان البوابة الذي يفتحه الهاتف بعد الاتصال بالشبكة.", text("status"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("http://127.0.0.1:8080/login",
                activity.getPreferences(Context.MODE_PRIVATE).getString("portal_url", null));

        // Seven digits are not accepted as a card number, even with a well-formed https portal, so
        // nothing starts.
        login("1234567", "https://127.0.0.1:8443/hotspot");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scanAsksForTheCameraAndLogsInWithTheReadNumber() throws Exception {
        launch();
        View scan = view("scanButton");
        // Without the permission, the scan click requests it instead of starting the scanner.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        scan.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(CAMERA_DENIED, text("status"));
        // The permission request is all that was started: no scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((EditText) view("portalInput")).setText("127.0.0.1");
        scan.performClick();
        // Once the permission is granted, the click starts CardScanActivity. Its intent is kept so
        // several results can be delivered to that one request.
        Intent scanIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardScanActivity.class.getName(), scanIntent.getComponent().getClassName());

        // A cancelled scan shows the same message as a refused camera and leaves the card field
        // empty.
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_CANCELED, null);
        assertEquals(CAMERA_DENIED, text("status"));
        assertEquals("", text("cardInput"));

        // A four-digit read counts as partial. The status asks for manual entry, the card field
        // stays empty, and the portal is not opened.
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("card_number", "1234"));
        assertEquals("لم أتمكن من قراءة رقم الكارت كاملًا. أدخله يدويًا وحاول مرة أخرى.", text("status"));
        assertEquals("", text("cardInput"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK,
                new Intent().putExtra("card_number", "١٢٣٤٥٦٧٨"));
        assertEquals("12345678", text("cardInput"));
        Intent portal = shadowOf(activity).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals("http://127.0.0.1/login", portal.getStringExtra("portal_url"));
    }

    @Test
    public void adsStartAfterConsentAndAFailedBannerIsAskedForAgain() throws Exception {
        // Loads fail from the start. The first launch therefore requests the home banner and the
        // interstitial once each, and the banner slot stays hidden and empty.
        AdsStandIn.failLoads = true;
        launch();
        FrameLayout slot = view("bannerSlot");
        assertEquals(1, TestSupport.requests(AdsManager.HOME_BANNER_ID));
        assertEquals(1, TestSupport.requests(TestSupport.field(AdsManager.class, "INTERSTITIAL_ID")));
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());

        AdsStandIn.failLoads = false;
        // A pause and resume asks for the banner again. With loads now succeeding, the slot
        // becomes visible and holds an AdView.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, TestSupport.requests(AdsManager.HOME_BANNER_ID));
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void privacyOptionsShowOnlyWhenRequiredAndOpenTheForm() throws Exception {
        // The flag is read at launch to show the privacy button. It is cleared before the click,
        // so after the form and an idle the button hides again.
        ConsentStandIn.privacyOptionsRequired = true;
        launch();
        View privacy = view("privacyOptions");
        assertEquals(View.VISIBLE, privacy.getVisibility());

        ConsentStandIn.privacyOptionsRequired = false;
        privacy.performClick();
        assertEquals(1, ConsentStandIn.privacyFormShows);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, privacy.getVisibility());
    }
}
