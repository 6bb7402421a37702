// Stand-in for the User Messaging Platform, the consent service of an ad network, which no
// registry here serves: only the members this app calls, answering on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentStandIn.instance;
    }

    /** Consent is not required, so no form shows and the listener hears no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentStandIn.post(() -> listener.onConsentFormDismissed(null));
    }

    /** Counts the privacy form's showing; the form closes with no error. */
    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentStandIn.privacyFormShows++;
        ConsentStandIn.post(() -> listener.onConsentFormDismissed(null));
    }
}
