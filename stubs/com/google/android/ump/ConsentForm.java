// Stand-in for the User Messaging Platform, the consent service of an ad network, which no
// registry here serves: only the members this app calls, answering on the main looper.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
