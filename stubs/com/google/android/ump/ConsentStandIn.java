// Stand-in for the User Messaging Platform, the consent service of an ad network, which no
// registry here serves: only the members this app calls, answering on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's one ConsentInformation. Consent is not required: once an update has succeeded, ads
 * may be requested. Only a test sets the static switches.
 */
public final class ConsentStandIn implements ConsentInformation {
    public static boolean privacyOptionsRequired;
    public static boolean adsRefused;
    public static int privacyFormShows;
    static ConsentStandIn instance = new ConsentStandIn();

    private boolean updated;

    private ConsentStandIn() {
    }

    public static void reset() {
        privacyOptionsRequired = false;
        adsRefused = false;
        privacyFormShows = 0;
        instance = new ConsentStandIn();
    }

    @Override
    public boolean canRequestAds() {
        return updated && !adsRefused;
    }

    @Override
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (!updated) return PrivacyOptionsRequirementStatus.UNKNOWN;
        return privacyOptionsRequired
                ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure) {
        post(() -> {
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
