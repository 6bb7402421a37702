// Stand-in for the User Messaging Platform, the consent service of an ad network, which no
// registry here serves: only the members this app calls, answering on the main looper.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
