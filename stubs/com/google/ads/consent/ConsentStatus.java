// Stand-in for the Google Mobile Ads Consent SDK (consent-library), which is not served here: there is no consent
// server, so the request location is unknown and the status is the last one the app set. Only the members this app calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
