/*
 * Builds a right-to-left login screen in code that takes an 8-digit card number and hands it, with
 * a portal address, to PortalActivity. The number is either typed or returned by CardScanActivity.
 * onStart registers a default-network callback whose events all lead to updateConnectionStatus.
 * That method refreshes the Wi-Fi and internet indicators and, through the shared
 * internetAvailable flag, disables scanning and login while validated internet is already present.
 * On create, the User Messaging Platform consent flow runs, and AdsManager is initialized only if
 * it allows ads; a banner then loads into a slot that stays hidden until an ad arrives and follows
 * the activity lifecycle.
 */
package com.taltaria.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class MainActivity extends Activity {

    /**
     * Request code matched in onActivityResult to recognize results coming back from
     * CardScanActivity.
     */
    private static final int CAMERA_SCAN_REQUEST = 4101;

    /**
     * Request code matched in onRequestPermissionsResult to recognize the answer to the camera
     * permission prompt.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 4102;

    /**
     * Preference key under which openPortal stores the completed portal address and buildScreen
     * reads it back into the field.
     */
    private static final String KEY_PORTAL_URL = "portal_url";

    private static final int BACKGROUND = Color.rgb(10, 10, 10);

    private static final int PANEL = Color.rgb(25, 25, 25);

    private static final int AMBER = Color.rgb(255, 204, 0);

    private static final int GOLD = Color.rgb(255, 214, 0);

    private static final int TEXT = Color.rgb(255, 255, 255);

    private static final int MUTED = Color.rgb(196, 190, 160);

    private EditText cardInput;

    /**
     * Shared message line under the form; updateLoginButtons compares its current text to decide
     * whether to restore the default message.
     */
    private TextView status;

    private EditText portalInput;

    private TextView networkIndicator;

    private TextView internetIndicator;

    private Button loginButton;

    /**
     * Held as a plain View because the scan control is a FrameLayout acting as a button;
     * updateLoginButtons enables and dims it.
     */
    private View scanButton;

    /**
     * True only when the default network has both the internet and validated capabilities; written
     * by updateConnectionStatus and read by updateLoginButtons.
     */
    private boolean internetAvailable;

    private ConnectivityManager connectivityManager;

    /**
     * Non-null only while registered; onStart creates it once and onStop unregisters and clears
     * it, so repeated start/stop cycles never register twice.
     */
    private ConnectivityManager.NetworkCallback connectivityCallback;

    /**
     * Container for the banner above the scrolling content; it stays gone until a banner loads
     * successfully and is hidden again on failure.
     */
    private FrameLayout bannerSlot;

    /**
     * Current banner, or null when none exists or the last load failed; loadBannerAd treats null
     * as permission to build a new one.
     */
    private AdView bannerAd;

    /**
     * Link that opens the consent privacy options form; shown only while the consent state reports
     * privacy options as required.
     */
    private TextView privacyOptions;

    /**
     * Set once the ad initialization callback has run, which lets onResume retry a banner after a
     * failed load cleared bannerAd.
     */
    private boolean adsReady;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps content inside the system bars, so the bar colors set next frame the layout
        // instead of lying under it.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        getWindow().setStatusBarColor(BACKGROUND);

        getWindow().setNavigationBarColor(BACKGROUND);

        // The views must exist before consent is requested, because the consent callbacks touch
        // privacyOptions and bannerSlot.
        buildScreen();

        requestAdConsent();

    }

    private void buildScreen() {

        // The page stacks the banner slot above a scroll view weighted to fill the rest, so the
        // banner stays fixed while the form scrolls.
        LinearLayout page = new LinearLayout(this);

        page.setOrientation(LinearLayout.VERTICAL);

        page.setBackgroundColor(BACKGROUND);

        bannerSlot = new FrameLayout(this);

        bannerSlot.setVisibility(View.GONE);

        bannerSlot.setPadding(dp(24), 0, dp(24), 0);

        LinearLayout.LayoutParams topBannerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        topBannerParams.topMargin = dp(8);

        topBannerParams.bottomMargin = dp(8);

        page.addView(bannerSlot, topBannerParams);

        ScrollView scrollView = new ScrollView(this);

        // Stretches the content to at least the visible height, so the dark background covers the
        // whole screen when the form is short.
        scrollView.setFillViewport(true);

        scrollView.setBackgroundColor(BACKGROUND);

        LinearLayout root = new LinearLayout(this);

        root.setOrientation(LinearLayout.VERTICAL);

        // Right-to-left direction makes child order and start/end margins follow the Arabic text.
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        root.setPadding(dp(24), dp(30), dp(24), dp(28));

        root.setGravity(Gravity.CENTER_HORIZONTAL);

        scrollView.addView(root);

        // Height 0 with weight 1 gives the scroll view all the height left over after the banner
        // slot.
        page.addView(scrollView, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0,
            1f
        ));

        LinearLayout statusPanel = new LinearLayout(this);

        statusPanel.setOrientation(LinearLayout.VERTICAL);

        statusPanel.setPadding(dp(11), dp(9), dp(11), dp(10));

        statusPanel.setBackground(roundDrawable(PANEL, 18));

        LinearLayout.LayoutParams statusPanelParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        statusPanelParams.bottomMargin = dp(12);

        root.addView(statusPanel, statusPanelParams);

        TextView statusTitle = label("حالة الاتصال", 12, MUTED, true);

        LinearLayout.LayoutParams statusTitleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        statusTitleParams.bottomMargin = dp(7);

        statusPanel.addView(statusTitle, statusTitleParams);

        LinearLayout indicatorRow = new LinearLayout(this);

        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);

        indicatorRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        indicatorRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        statusPanel.addView(indicatorRow, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        networkIndicator = addConnectionIndicator(indicatorRow, "شبكة Wi-Fi", true);

        internetIndicator = addConnectionIndicator(indicatorRow, "الإنترنت", false);

        // At this point onStart has not yet fetched the connectivity manager, so this returns
        // early and the indicators keep their initial checking text until onStart calls it again.
        updateConnectionStatus();

        ImageView logo = new ImageView(this);

        logo.setImageResource(R.drawable.taltaria_logo);

        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        root.addView(logo, new LinearLayout.LayoutParams(dp(142), dp(142)));

        TextView title = label("شبكة خداش", 26, TEXT, true);

        title.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        titleParams.topMargin = dp(14);

        root.addView(title, titleParams);

        TextView subtitle = label("اتصل بالإنترنت باستخدام رقم الكارت", 15, MUTED, false);

        subtitle.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        subtitleParams.topMargin = dp(7);

        root.addView(subtitle, subtitleParams);

        LinearLayout card = new LinearLayout(this);

        card.setOrientation(LinearLayout.VERTICAL);

        card.setPadding(dp(20), dp(20), dp(20), dp(20));

        card.setBackground(roundDrawable(PANEL, 24));

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        cardParams.topMargin = dp(28);

        root.addView(card, cardParams);

        TextView loginTitle = label("تسجيل الدخول", 21, TEXT, true);

        card.addView(loginTitle);

        TextView info = label(
            "أدخل رقم الكارت المكوّن من 8 أرقام أو التقط صورة له.",
            14,
            MUTED,
            false
        );

        info.setLineSpacing(dp(3), 1.0f);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        infoParams.topMargin = dp(8);

        card.addView(info, infoParams);

        cardInput = new EditText(this);

        cardInput.setSingleLine(true);

        cardInput.setTextColor(TEXT);

        cardInput.setHintTextColor(MUTED);

        cardInput.setHint("رقم الكارت");

        cardInput.setTextSize(22f);

        cardInput.setGravity(Gravity.CENTER);

        cardInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Caps entry at 8 characters, matching the 8-digit checks in openPortal and
        // onActivityResult, while the number input type keeps the keyboard numeric.
        cardInput.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(8)
        });

        cardInput.setBackground(roundDrawable(Color.rgb(42, 42, 35), 14));

        cardInput.setPadding(dp(12), dp(12), dp(12), dp(12));

        AppFont.apply(this, cardInput, false);

        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp(58)
        );

        inputParams.topMargin = dp(22);

        card.addView(cardInput, inputParams);

        FrameLayout scanButton = new FrameLayout(this);

        scanButton.setBackground(roundDrawable(AMBER, 14));

        scanButton.setClickable(true);

        scanButton.setFocusable(true);
        // The frame is left-to-right while the inner row below is right-to-left, so the icon and
        // text follow Arabic order inside a row centered in the frame.
        scanButton.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        scanButton.setContentDescription("التقاط رقم الكارت بالكاميرا");

        LinearLayout scanContent = new LinearLayout(this);
        scanContent.setOrientation(LinearLayout.HORIZONTAL);
        scanContent.setGravity(Gravity.CENTER);
        scanContent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        ImageView scanIcon = new ImageView(this);
        scanIcon.setImageResource(R.drawable.ic_camera);
        LinearLayout.LayoutParams scanIconParams = new LinearLayout.LayoutParams(dp(22), dp(22));
        // With the row right-to-left, the end margin falls on the icon's left side, separating it
        // from the text that follows.
        scanIconParams.setMarginEnd(dp(8));
        scanContent.addView(scanIcon, scanIconParams);

        TextView scanText = new TextView(this);
        scanText.setText("التقاط رقم الكارت بالكاميرا");
        scanText.setTextSize(15f);
        scanText.setTextColor(BACKGROUND);
        AppFont.apply(this, scanText, true);
        scanContent.addView(scanText, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        scanButton.addView(scanContent, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        ));

        LinearLayout.LayoutParams scanParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp(52)
        );

        scanParams.topMargin = dp(12);

        card.addView(scanButton, scanParams);

        scanButton.setOnClickListener(view -> takeCardPhoto());

        // The local variable shadows the field, so the field is assigned explicitly for
        // updateLoginButtons to use.
        this.scanButton = scanButton;

        loginButton = button("دخول إلى الإنترنت", GOLD, BACKGROUND);

        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp(54)
        );

        loginParams.topMargin = dp(20);

        card.addView(loginButton, loginParams);

        loginButton.setOnClickListener(view -> openPortal());

        TextView portalLabel = label("عنوان صفحة دخول الشبكة", 14, TEXT, true);

        LinearLayout.LayoutParams portalLabelParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        portalLabelParams.topMargin = dp(22);

        card.addView(portalLabel, portalLabelParams);

        portalInput = new EditText(this);

        portalInput.setSingleLine(true);

        portalInput.setTextColor(TEXT);

        portalInput.setHintTextColor(MUTED);

        portalInput.setHint("مثال: http://192.168.88.1/login");

        portalInput.setTextSize(14f);

        portalInput.setInputType(
            InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_VARIATION_URI
        );

        // Pre-fills the last saved portal address, or the built-in default when nothing has been
        // saved yet.
        portalInput.setText(
            getPreferences(MODE_PRIVATE).getString(
                KEY_PORTAL_URL,
                "http://10.0.1.1/login"
            )
        );

        portalInput.setBackground(roundDrawable(Color.rgb(42, 42, 35), 14));

        portalInput.setPadding(dp(12), dp(12), dp(12), dp(12));

        AppFont.apply(this, portalInput, false);

        LinearLayout.LayoutParams portalParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp(52)
        );

        portalParams.topMargin = dp(9);

        card.addView(portalInput, portalParams);

        TextView portalHint = label(
            "العنوان الافتراضي 10.0.1.1/login. يُحفظ العنوان على هذا الجهاز ويمكن تعديله.",
            12,
            MUTED,
            false
        );

        LinearLayout.LayoutParams portalHintParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        portalHintParams.topMargin = dp(7);

        card.addView(portalHint, portalHintParams);

        status = label("رقم الكارت لا يُحفظ بعد إغلاق التطبيق.", 13, MUTED, false);

        status.setGravity(Gravity.CENTER);

        AppFont.apply(this, status, false);

        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        statusParams.topMargin = dp(16);

        card.addView(status, statusParams);

        TextView help = label("الـQR الدعائي على الكارت غير مطلوب للدخول.", 13, MUTED, false);

        help.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        helpParams.topMargin = dp(20);

        root.addView(help, helpParams);

        privacyOptions = label("خيارات الخصوصية للإعلانات", 12, MUTED, false);

        privacyOptions.setGravity(Gravity.CENTER);

        privacyOptions.setVisibility(View.GONE);

        // After the form closes, with or without an error, visibility is recomputed because the
        // requirement status may have changed.
        privacyOptions.setOnClickListener(view ->
            UserMessagingPlatform.showPrivacyOptionsForm(
                this,
                formError -> refreshPrivacyOptionsVisibility()
            )
        );

        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        privacyParams.topMargin = dp(8);

        root.addView(privacyOptions, privacyParams);

        setContentView(page);

    }

    /**
     * Refreshes consent information and shows the consent form if the library requires one. Both
     * the success path, after any form is dismissed, and the request-error path end in
     * startAdsIfAllowed. That makes canRequestAds the single gate, so the decision rests on
     * whatever consent state the library holds at that moment.
     */
    private void requestAdConsent() {

        ConsentInformation consentInformation =
            UserMessagingPlatform.getConsentInformation(this);

        ConsentRequestParameters params =
            new ConsentRequestParameters.Builder()
                .build();

        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                this,
                formError -> startAdsIfAllowed(consentInformation)
            ),
            requestError -> startAdsIfAllowed(consentInformation)
        );

    }

    private void startAdsIfAllowed(ConsentInformation consentInformation) {

        // Runs before the gate so the privacy link is shown even when ads end up not being
        // requested.
        refreshPrivacyOptionsVisibility(consentInformation);

        // Consent callbacks can arrive after the user has left the screen, so a finishing or
        // destroyed activity stops here before any ad work.
        if (
            !consentInformation.canRequestAds() ||
            isFinishing() ||
            isDestroyed()
        ) {

            return;

        }

        AdsManager.initialize(
            getApplicationContext(),
            () -> {

                // Checked again because initialization completes later and the activity may be
                // gone by the time this callback runs.
                if (isFinishing() || isDestroyed()) {

                    return;

                }

                // Marked ready before the banner load so that onResume can retry if this first
                // load fails.
                adsReady = true;

                loadBannerAd();

                AdsManager.loadInterstitialAd(
                    getApplicationContext()
                );

            }
        );

    }

    private void refreshPrivacyOptionsVisibility() {

        refreshPrivacyOptionsVisibility(
            UserMessagingPlatform.getConsentInformation(this)
        );

    }

    /**
     * Shows the privacy link only when the consent state says privacy options are required. The
     * null check covers any call made before buildScreen has created the link.
     */
    private void refreshPrivacyOptionsVisibility(
        ConsentInformation consentInformation
    ) {

        if (privacyOptions == null) {

            return;

        }

        privacyOptions.setVisibility(
            consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                ? View.VISIBLE
                : View.GONE
        );

    }

    /**
     * Creates at most one banner at a time, sized as an anchored adaptive banner for the slot's
     * inner width. It is added to the still-hidden slot before the ad is requested. A failed load
     * removes and destroys the view and clears bannerAd, so a later onResume can build a fresh
     * one.
     */
    private void loadBannerAd() {

        if (bannerAd != null || isFinishing() || isDestroyed()) {

            return;

        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Banner slot horizontal padding, in dp
        int horizontalPadding = 48;

        // Width in dp is screen pixels over density, minus both side paddings. For example, 1080
        // px at density 2.625 gives 411 dp, minus 48 gives 363 dp. The floor of 1 keeps the width
        // positive on very narrow displays.
        int adWidthDp = Math.max(
            1,
            (int) (metrics.widthPixels / metrics.density)
                - horizontalPadding
        );

        AdSize adSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                adWidthDp
            );

        bannerAd = new AdView(this);

        bannerAd.setAdUnitId(AdsManager.HOME_BANNER_ID);

        bannerAd.setAdSize(adSize);

        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                bannerSlot.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {

                bannerSlot.setVisibility(View.GONE);

                if (bannerAd != null) {

                    bannerSlot.removeView(bannerAd);

                    bannerAd.destroy();

                    bannerAd = null;

                }

            }

        });

        // The view gets the exact pixel size of the chosen ad size and is centered inside the
        // slot's padding.
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(
                adSize.getWidthInPixels(this),
                adSize.getHeightInPixels(this),
                Gravity.CENTER
            );

        bannerSlot.addView(bannerAd, params);

        bannerAd.loadAd(
            new AdRequest.Builder().build()
        );

    }

    /**
     * Opens the scanner directly when the camera permission is already granted. Otherwise the scan
     * continues in onRequestPermissionsResult once the user answers the prompt.
     */
    private void takeCardPhoto() {

        if (
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            openCardScanner();

        } else {

            requestPermissions(
                new String[] { Manifest.permission.CAMERA },
                CAMERA_PERMISSION_REQUEST
            );

        }

    }

    private void openCardScanner() {

        startActivityForResult(
            new Intent(this, CardScanActivity.class),
            CAMERA_SCAN_REQUEST
        );

    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) {

        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        );

        if (requestCode != CAMERA_PERMISSION_REQUEST) {

            return;

        }

        // An empty result array, as when the prompt is interrupted, counts as a denial and shows
        // the manual-entry message.
        if (
            grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {

            openCardScanner();

        } else {

            status.setText(
                "لم يتم السماح بالكاميرا. يمكنك إدخال رقم الكارت يدويًا."
            );

        }

    }

    @Override

    protected void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data
    ) {

        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes, cancelled scans and results that carry no data.
        if (
            requestCode != CAMERA_SCAN_REQUEST ||
            resultCode != RESULT_OK ||
            data == null
        ) {

            return;

        }

        String scannedNumber =
            data.getStringExtra(
                "card_number"
            );

        if (scannedNumber == null) {

            return;

        }

        // Scanned text may hold Arabic-Indic digits or spaces, so it is normalized and trimmed
        // before the same 8-digit check the login applies.
        String normalized =
            normalizeDigits(scannedNumber).trim();

        if (!normalized.matches("[0-9]{8}")) {

            status.setText(
                "لم أتمكن من قراءة رقم الكارت كاملًا. أدخله يدويًا وحاول مرة أخرى."
            );

            return;

        }

        cardInput.setText(normalized);

        status.setText(
            "تمت قراءة الكارت. جارٍ تسجيل الدخول..."
        );

        // A valid scan logs in at once; openPortal repeats the card check and can still stop on a
        // missing or invalid portal address.
        openPortal();

    }

    // Converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits
    private String normalizeDigits(String value) {

        // Each digit maps by its offset from its block's zero: for example U+0663 minus U+0660 is
        // 3, giving '3'. Characters outside both ranges, spaces included, are copied unchanged, so
        // trimming happens in the callers.
        StringBuilder result =
            new StringBuilder(value.length());

        for (int index = 0; index < value.length(); index++) {

            char current = value.charAt(index);

            if (current >= '\u0660' && current <= '\u0669') {

                current = (char) ('0' + current - '\u0660');

            } else if (current >= '\u06f0' && current <= '\u06f9') {

                current = (char) ('0' + current - '\u06f0');

            }

            result.append(current);

        }

        return result.toString();

    }

    /**
     * Validates the card number and portal address, completes and saves the address, then starts
     * PortalActivity with both values as extras. Any failed check marks the offending field and
     * returns without saving or navigating.
     */
    private void openPortal() {

        String username =
            normalizeDigits(
                cardInput.getText().toString()
            ).trim();

        // Writes the normalized digits back before validation, so the field shows exactly what
        // would be sent.
        cardInput.setText(username);

        if (!username.matches("[0-9]{8}")) {

            cardInput.setError(
                "أدخل رقمًا صحيحًا من 8 أرقام"
            );

            return;

        }

        String portalUrl =
            portalInput.getText().toString().trim();

        if (portalUrl.isEmpty()) {

            portalInput.setError(
                "أدخل عنوان صفحة دخول الـHotspot"
            );

            status.setText(
                "نحتاج عنوان البوابة الذي يفتحه الهاتف بعد الاتصال بالشبكة."
            );

            return;

        }

        if (!portalUrl.matches("(?i)^https?://.+")) {

            portalUrl = "http://" + portalUrl;

        }

        Uri uri = Uri.parse(portalUrl);

        // A parsed address without a host cannot be opened, so it is rejected here instead of
        // being saved.
        if (uri.getHost() == null) {

            portalInput.setError(
                "العنوان غير صحيح"
            );

            return;

        }

        String path = uri.getPath();

        if (
            path == null ||
            path.isEmpty() ||
            "/".equals(path)
        ) {

            portalUrl = uri.buildUpon()
                .encodedPath("/login")
                .build()
                .toString();

            portalInput.setText(portalUrl);

        }

        // Saved only after every check has passed, so a rejected address never replaces the stored
        // one.
        getPreferences(MODE_PRIVATE)
            .edit()
            .putString(KEY_PORTAL_URL, portalUrl)
            .apply();

        hideKeyboard();

        Intent intent = new Intent(
            this,
            PortalActivity.class
        );

        intent.putExtra(
            "portal_url",
            portalUrl
        );

        intent.putExtra(
            "portal_username",
            username
        );

        startActivity(intent);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // An existing banner is resumed; if none exists but ads are initialized, for example after
        // a failed load destroyed it, a new load is attempted.
        if (bannerAd != null) {

            bannerAd.resume();

        } else if (adsReady) {

            loadBannerAd();

        }

    }

    @Override
    protected void onStart() {

        super.onStart();

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The null-callback check prevents a second registration. A registration failure resets
        // the callback to null, so onStop skips unregistering it.
        if (connectivityManager != null && connectivityCallback == null) {

            connectivityCallback = new ConnectivityManager.NetworkCallback() {

                @Override

                public void onAvailable(Network network) {

                    // Network callbacks are delivered off the main thread, so the view update is
                    // posted back to it.
                    runOnUiThread(MainActivity.this::updateConnectionStatus);

                }

                @Override

                public void onLost(Network network) {

                    runOnUiThread(MainActivity.this::updateConnectionStatus);

                }

                @Override

                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {

                    runOnUiThread(MainActivity.this::updateConnectionStatus);

                }

            };

            try {

                connectivityManager.registerDefaultNetworkCallback(connectivityCallback);

            } catch (RuntimeException ignored) {

                connectivityCallback = null;

            }

        }

        // Refreshes right away, so the indicators show the current state without waiting for the
        // first callback event.
        updateConnectionStatus();

    }

    @Override

    protected void onStop() {

        // Mirrors the registration in onStart. Exceptions are swallowed and the field is cleared
        // either way, so the next onStart registers anew.
        if (
            connectivityManager != null &&
            connectivityCallback != null
        ) {

            try {

                connectivityManager
                    .unregisterNetworkCallback(connectivityCallback);

            } catch (RuntimeException ignored) {

            }

            connectivityCallback = null;

        }

        super.onStop();

    }

    @Override
    protected void onPause() {

        // The banner is paused before the superclass call while the activity leaves the
        // foreground, and onResume resumes it.
        if (bannerAd != null) {

            bannerAd.pause();

        }

        super.onPause();

    }

    @Override
    protected void onDestroy() {

        // The banner is removed from the slot before it is destroyed, then cleared so no later
        // lifecycle call reaches a destroyed view.
        if (bannerAd != null) {

            bannerSlot.removeView(bannerAd);

            bannerAd.destroy();

            bannerAd = null;

        }

        super.onDestroy();

    }

    private void hideKeyboard() {

        // Only a focused view has a window token to hide the keyboard from; after hiding it, focus
        // is cleared from that view.
        View focused = getCurrentFocus();

        if (focused != null) {

            InputMethodManager imm =
                (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(
                focused.getWindowToken(),
                0
            );

            focused.clearFocus();

        }

    }

    /**
     * Builds a text view with the app font and right-aligned gravity. Callers that want centered
     * text override the gravity afterwards.
     */
    private TextView label(
        String text,
        int size,
        int color,
        boolean bold
    ) {

        TextView view = new TextView(this);

        view.setText(text);

        view.setTextSize(size);

        view.setTextColor(color);

        AppFont.apply(this, view, bold);

        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        return view;

    }

    /**
     * Adds one pill to the indicator row and returns its text view. Width 0 with weight 1 splits
     * the row equally between the pills. The child order, icon at index 0 and then text, is what
     * setIndicator relies on to reach the icon from the text.
     */
    private TextView addConnectionIndicator(LinearLayout parent, String title, boolean wifi) {

        LinearLayout item = new LinearLayout(this);

        item.setOrientation(LinearLayout.HORIZONTAL);

        item.setGravity(Gravity.CENTER);

        item.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        item.setPadding(dp(8), dp(7), dp(8), dp(7));

        item.setBackground(roundDrawable(Color.rgb(34, 34, 30), 14));

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        );

        itemParams.setMarginEnd(dp(7));

        parent.addView(item, itemParams);

        ConnectionStatusIcon icon = new ConnectionStatusIcon(this, wifi);

        // Starts red alongside the checking text until the first status update recolors it.
        icon.setTint(Color.rgb(239, 83, 80));

        item.addView(icon, new LinearLayout.LayoutParams(dp(19), dp(19)));

        TextView text = new TextView(this);

        text.setText(title + " · جارٍ الفحص");

        text.setTextSize(12f);

        text.setSingleLine(true);

        text.setTextColor(MUTED);

        AppFont.apply(this, text, false);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        textParams.setMarginEnd(dp(5));

        item.addView(text, textParams);

        return text;

    }

    /**
     * Reads the capabilities of the active network; a null network or null capabilities count as
     * neither Wi-Fi nor internet. Internet counts only when the network is also validated, so a
     * hotspot that has not been logged into yet reports internet as unavailable and keeps login
     * enabled.
     */
    private void updateConnectionStatus() {

        if (
            connectivityManager == null ||
            networkIndicator == null ||
            internetIndicator == null
        ) {

            return;

        }

        Network active = connectivityManager.getActiveNetwork();

        NetworkCapabilities capabilities =
            active == null ? null
                : connectivityManager.getNetworkCapabilities(active);

        boolean wifiAvailable =
            capabilities != null &&
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

        boolean internetConnected =
            capabilities != null &&
            capabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) &&
            capabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            );

        internetAvailable = internetConnected;

        setIndicator(networkIndicator, "شبكة Wi-Fi", wifiAvailable);

        setIndicator(internetIndicator, "الإنترنت", internetConnected);

        updateLoginButtons();

    }

    private void updateLoginButtons() {

        // Scanning and login are offered only while the default network lacks validated internet
        // access. When it has it, both buttons are disabled and dimmed.
        boolean canUseCard = !internetAvailable;

        if (scanButton != null) {

            scanButton.setEnabled(canUseCard);

            scanButton.setAlpha(canUseCard ? 1f : 0.48f);

        }

        if (loginButton != null) {

            loginButton.setEnabled(canUseCard);

            loginButton.setAlpha(canUseCard ? 1f : 0.48f);

        }

        // The default message is restored only if the status still shows the already-connected
        // message, so scan or permission messages set elsewhere survive a connectivity change.
        if (status != null) {

            if (internetAvailable) {

                status.setText(
                    "أنت متصل بالإنترنت بالفعل؛ تم إيقاف التقاط رقم الكارت وتسجيل الدخول."
                );

            } else if (
                "أنت متصل بالإنترنت بالفعل؛ تم إيقاف التقاط رقم الكارت وتسجيل الدخول."
                    .contentEquals(status.getText())
            ) {

                status.setText(
                    "رقم الكارت لا يُحفظ بعد إغلاق التطبيق."
                );

            }

        }

    }

    private void setIndicator(TextView text, String title, boolean connected) {
        // The title chooses the wording: the internet title uses the available/unavailable pair,
        // and any other title uses the connected/not connected pair.
        text.setText(title + " · " + ("الإنترنت".equals(title)
                ? (connected ? "متاح" : "غير متاح")
                : (connected ? "متصلة" : "غير متصلة")));

        text.setTextColor(connected ? Color.rgb(129, 199, 132) : Color.rgb(239, 83, 80));

        // Relies on the layout built by addConnectionIndicator: the text's parent is the pill and
        // its first child is the icon.
        LinearLayout item = (LinearLayout) text.getParent();

        ConnectionStatusIcon icon = (ConnectionStatusIcon) item.getChildAt(0);

        icon.setTint(connected ? Color.rgb(76, 175, 80) : Color.rgb(244, 67, 54));

    }

    /**
     * Builds a rounded button with the app font; setAllCaps(false) keeps the label exactly as
     * written.
     */
    private Button button(String label, int background, int textColor) {

        Button button = new Button(this);

        button.setText(label);

        button.setTextSize(15f);

        button.setTextColor(textColor);

        AppFont.apply(this, button, true);

        button.setAllCaps(false);

        button.setBackground(roundDrawable(background, 14));

        return button;

    }

    private GradientDrawable roundDrawable(
        int color,
        int radiusDp
    ) {

        GradientDrawable drawable =
            new GradientDrawable();

        drawable.setColor(color);

        drawable.setCornerRadius(dp(radiusDp));

        return drawable;

    }

    /**
     * Converts dp to pixels with rounding: at density 2.75, dp(24) is 66, and dp(19) is 52.25,
     * which rounds to 52.
     */
    private int dp(int value) {

        return Math.round(
            value *
                getResources()
                    .getDisplayMetrics()
                    .density
        );

    }

}
