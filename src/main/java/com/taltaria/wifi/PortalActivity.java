package com.taltaria.wifi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.WindowCompat;

/**
 * Shows the hotspot's login page and logs in with the card number, which is both the user name
 * and the password of a prepaid card. Once the portal moves on from its login page, the login has
 * succeeded and SuccessActivity opens.
 */
public class PortalActivity extends Activity {
    private static final int BACKGROUND = Color.rgb(10, 10, 10);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        getWindow().setStatusBarColor(BACKGROUND);
        getWindow().setNavigationBarColor(BACKGROUND);
        Uri loginPage = Uri.parse(getIntent().getStringExtra("portal_url"));
        String cardNumber = getIntent().getStringExtra("portal_username");
        WebView webView = new WebView(this);
        webView.setBackgroundColor(BACKGROUND);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                // The portal answers a refused card with its login page again, which the user
                // reads; any other page means the phone is logged in.
                if (isFinishing() || loginPage.getPath().equals(Uri.parse(url).getPath())) return;
                startActivity(new Intent(PortalActivity.this, SuccessActivity.class));
                finish();
            }
        });
        setContentView(webView);
        // A hotspot login page takes the form's fields by GET as well.
        webView.loadUrl(loginPage.buildUpon()
                .appendQueryParameter("username", cardNumber)
                .appendQueryParameter("password", cardNumber)
                .build()
                .toString());
    }
}
