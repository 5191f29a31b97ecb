// Stand-in for Google Play Billing (billingclient 3.x API), which is not served here: an app store that
// takes no payment. Only the members this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store answers unpaid: the connection sets up, queryPurchases lists what was bought (nothing at first),
 * querySkuDetailsAsync describes the requested items, and launchBillingFlow takes no payment, so the listener
 * hears that nothing was bought. Only a test's own call to {@link #setStoreSellsForTests} makes it sell.
 */
public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    private static boolean storeSells;
    private static final List<Purchase> purchases = new ArrayList<>();

    /** For tests only: let the store sell (the purchase flow then buys the item), or stop it and forget what was bought. */
    public static synchronized void setStoreSellsForTests(boolean sells) {
        storeSells = sells;
        if (!sells) {
            purchases.clear();
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchases));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought;
        synchronized (BillingClient.class) {
            if (storeSells) {
                Purchase purchase = new Purchase(params.getSkuDetails().getSku(), "token-" + (purchases.size() + 1));
                purchases.add(purchase);
                bought = Collections.singletonList(purchase);
            } else {
                bought = null;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bought != null) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought);
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.acknowledge();
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /** Ends the connection: answers still on their way to the app are dropped. */
    public void endConnection() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing in this stub; in Play Billing, build() throws unless pending purchases were
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
