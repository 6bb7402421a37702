// Stand-in for the User Messaging Platform, the consent service of an ad network, which no
// registry here serves: only the members this app calls, answering on the main looper.
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
