// Stand-in for Google Play Billing (billingclient 3.x API), which is not served here: an app store that
// takes no payment. Only the members this app calls.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
