// Stand-in for the Google Mobile Ads Consent SDK (consent-library), which is not served here: there is no consent
// server, so the request location is unknown and the status is the last one the app set. Only the members this app calls.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the consent status on the device (UNKNOWN until the app sets one). With no server to ask, the location
 * of the request is unknown, which the SDK treats like the EEA. Answers come on the main thread.
 */
public class ConsentInformation {
    private static final String PREFS = "com.google.ads.consent";
    private static final String STATUS_KEY = "consent_status";
    private static volatile String updateError;

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** For tests only: make each update fail with this description, or succeed again with null. */
    public static void setUpdateErrorForTests(String errorDescription) {
        updateError = errorDescription;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final String error = updateError;
        final ConsentStatus status = getConsentStatus();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFailedToUpdateConsentInfo(error);
                } else {
                    listener.onConsentInfoUpdated(status);
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    private ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(STATUS_KEY, consentStatus.name()).apply();
    }
}
