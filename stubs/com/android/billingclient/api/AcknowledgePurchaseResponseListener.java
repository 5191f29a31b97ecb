// Stand-in for Google Play Billing (billingclient 3.x API), which is not served here: an app store that
// takes no payment. Only the members this app calls.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
