/*
 * Runs MainActivity's login to capture the exact Intent it sends, then builds PortalActivity from
 * that Intent, so the extras match what the app passes. The WebView client is then driven by
 * calling onPageFinished directly with chosen addresses.
 */
package com.taltaria.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
    }

    @Test
    public void hotspotLoginSendsTheCardAndOpensTheSuccessPageOnceLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) TestSupport.field(main, "cardInput")).setText("12345678");
        ((EditText) TestSupport.field(main, "portalInput")).setText("http://127.0.0.1:8080/login");
        ((Button) TestSupport.field(main, "loginButton")).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();

        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class, opened).setup().get();
        WebView webView = (WebView) ((ViewGroup) portal.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The card number is sent as both the username and the password query parameters of the
        // loaded login address.
        assertEquals("http://127.0.0.1:8080/login?username=12345678&password=12345678",
                shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A page with the login page's path counts as a refusal even with a query string added, so
        // nothing starts and the activity stays open.
        client.onPageFinished(webView, "http://127.0.0.1:8080/login?error=1");
        assertNull(shadowOf(portal).getNextStartedActivity());
        assertFalse(portal.isFinishing());

        // A page with a different path means the login went through: SuccessActivity starts and
        // the portal activity finishes.
        client.onPageFinished(webView, "http://127.0.0.1:8080/status");
        assertEquals(SuccessActivity.class.getName(),
                shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(portal.isFinishing());
    }
}
