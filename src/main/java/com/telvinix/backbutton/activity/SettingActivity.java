/*
 * Runs a settings screen whose rows lead to sharing, rating, more apps, a remove-ads purchase, a
 * permissions screen and another settings screen. The FastSave boolean "REMOVE_ADS" is the shared
 * state: billing callbacks set it, and click, back and resume handling read it to decide whether
 * ads appear. Billing connects when the screen is built, while each onResume runs the consent and
 * connectivity checks that either load a native and an interstitial ad or hide the ad area. To
 * navigate, a tapped row records its target in action_name and then either shows the loaded
 * interstitial, whose close callback calls BackScreen, or calls the target directly.
 */
package com.telvinix.backbutton.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.backbutton.R;
import com.telvinix.backbutton.Utils.Constant;
import com.telvinix.backbutton.Utils.ConstantMethod;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every row, so one switch in onClick routes all taps, and as the
 * billing listener that receives the outcome of a launched purchase flow.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    InterstitialAd ad_mob_interstitial;
    ImageView iv_back;
    RelativeLayout rl_setting, rl_required_permission, rl_add_free, rl_more_app;
    RelativeLayout iv_rate_app, iv_share_app;
    AdRequest interstitial_adRequest, native_ad_request;
    /**
     * Pending destination read by BackScreen, which compares it without regard to case against the
     * three constants below; it starts as BACK, and a value matching none of them makes BackScreen
     * do nothing.
     */
    String action_name = "back";
    String BACK = "back";
    String REQUIRES_PERMISSION = "required_permission";
    String SETTING_2 = "setting_2";
    /**
     * Static, so it holds whichever instance most recently ran SetView until another instance
     * replaces it.
     */
    public static Activity info_activity;
    RelativeLayout rel_native_ad;
    /// Billing
    private BillingClient mBillingClient;
    // for font
    Typeface font_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens in SetView, so an exception there stops the remaining steps without
        // closing the activity.
        SetView();
    }

    private void SetView() {

        // An exception at any step skips the rest, such as the click listeners registered further
        // down, and only prints the stack trace.
        try {
            setContentView(R.layout.activity_setting);

            // navigation bar color
            ConstantMethod.BottomNavigationColor(SettingActivity.this);

            info_activity = SettingActivity.this;
            font_type = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);

            // Billing Client: hide ads if the remove-ads item is already owned
            mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            // The connection completes asynchronously, so onBillingSetupFinished runs later than
            // the synchronous queryPurchases call below.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    // Reads the purchases the billing library already holds for in-app items, with
                    // no network round trip of its own.
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> purchases = purchasesResult.getPurchasesList();

                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (isRemoveAdsPurchased(purchase)) {
                                HideViews();
                                // One owned remove-ads purchase is enough to hide the ad views, so
                                // scanning stops at the first match.
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
            // in-app purchase
            queryPurchases();
            // Initiating Views
            iv_back = findViewById(R.id.iv_back);
            // Each row uses this activity as its listener, so its view id selects a case in
            // onClick.
            iv_back.setOnClickListener(SettingActivity.this);
            iv_share_app = findViewById(R.id.rl_share_app);
            iv_share_app.setOnClickListener(SettingActivity.this);
            iv_rate_app = findViewById(R.id.rl_rate_app);
            iv_rate_app.setOnClickListener(SettingActivity.this);
            rl_add_free = findViewById(R.id.rl_add_free);
            rl_add_free.setOnClickListener(SettingActivity.this);
            rl_more_app = findViewById(R.id.rl_more_app);
            rl_more_app.setOnClickListener(SettingActivity.this);
            rl_setting = findViewById(R.id.rl_setting);
            rl_setting.setOnClickListener(SettingActivity.this);
            rl_required_permission = findViewById(R.id.rl_required_permission);
            rl_required_permission.setOnClickListener(SettingActivity.this);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }


    // Dialog to confirm In-App Purchase
    private void ConformPurchaseDialog() {

        // Reuses the rate dialog layout and replaces its texts with purchase confirmation wording.
        final Dialog conform_dialog = new Dialog(SettingActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_dialog_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_dialog_title = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface font_type = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);
        btn_yes.setTypeface(font_type);
        btn_no.setTypeface(font_type);
        txt_dialog_header.setTypeface(font_type);
        txt_dialog_title.setTypeface(font_type);

        txt_dialog_header.setText("Confirm Your In-App Purchase");
        txt_dialog_title.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Buy");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Queries details for the single remove-ads SKU; the purchase result arrives later
                // through onPurchasesUpdated, not through this callback.
                try {
                    /// start payment
                    List<String> skuList = new ArrayList<>();
                    skuList.add(Constant.remove_ads_sku);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // A null list means no details came back, so no billing flow
                                    // is launched.
                                    if (skuDetailsList == null) {
                                        return;
                                    }

                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String sku = skuDetails.getSku();
                                        if (Constant.remove_ads_sku.equals(sku)) {
                                            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                            // The returned response code is read and discarded;
                                            // whether the purchase succeeds is reported only to
                                            // onPurchasesUpdated.
                                            mBillingClient.launchBillingFlow(SettingActivity.this, purchaseParams).getResponseCode();
                                        }
                                    }
                                }
                            });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs straight after the asynchronous query is issued, so the dialog closes
                // before the billing screen appears.
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    @Override
    public void onClick(View v) {

        // Read on every click, so a purchase completed on this screen takes effect without
        // reopening it.
        boolean is_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_required_permission:

                // Set before showing the ad so that BackScreen, called either at once or from
                // onAdClosed, opens the permissions screen.
                action_name = REQUIRES_PERMISSION;
                if (is_remove_ads) {
                    Requires_Permission_Screen();
                } else {
                    ShowInterstitialAd();
                }
                break;
            case R.id.rl_setting:
                action_name = SETTING_2;
                if (is_remove_ads) {
                    Setting_2_Screen();
                } else {
                    ShowInterstitialAd();
                }
                break;
            // Share, rate and more-apps rows neither change action_name nor show an ad.
            case R.id.rl_share_app:
                ConstantMethod.ShareApp(SettingActivity.this);
                break;
            case R.id.rl_rate_app:
                ConstantMethod.RateApp(SettingActivity.this);
                break;
            case R.id.rl_more_app:
                ConstantMethod.MoreApps(SettingActivity.this);
                break;
            case R.id.rl_add_free:
                ConformPurchaseDialog();
                break;
        }
    }

    public void Requires_Permission_Screen() {
        // Leaves this activity on the back stack, whereas Setting_2_Screen finishes it.
        Intent intent = new Intent(SettingActivity.this, RequiredPermissionActivity.class);
        startActivity(intent);
    }

    public void Setting_2_Screen() {
        Intent intent = new Intent(SettingActivity.this, OtherSettingsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Ads are decided again each time the screen returns to the foreground.
        super.onResume();

        // Check Consent for Google AdMob (for EEA Users Only)
        AdMobConsent();
    }

    /**
     * Decision order: REMOVE_ADS true hides ads; offline hides ads; a non-EEA user goes to
     * AdsProcess; an EEA user with consent already set goes to AdsProcess; an EEA user without it
     * is handed to DoConsentProcess.
     */
    private void AdMobConsent() {

        boolean is_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (is_remove_ads) {

            HideViews();
        } else {
            boolean is_connected = ConstantMethod.isOnline(SettingActivity.this);
            if (is_connected) {
                boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);

                if (!is_eea_user) {
                    AdsProcess();

                } else {
                    boolean is_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (is_consent_set) {
                        AdsProcess();
                    } else {
                        ConstantMethod.DoConsentProcess(SettingActivity.this, SettingActivity.this);
                    }
                }

            } else {
                HideViews();
            }
        }
    }

    private void AdsProcess() {
        // Ads load only when this stored flag is true; with its default of false the ad area and
        // remove-ads row are hidden.
        boolean add_enable_googlePlayStore = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

        if (add_enable_googlePlayStore) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            // The container is shown first; the native ad fills native_ad_layout inside it only
            // once it arrives.
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
            Load_Interstitial_BannerAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides both the ad container and the remove-ads row, so after a purchase the row cannot be
     * used again.
     */
    private void HideViews() {

        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
        rl_add_free.setVisibility(View.GONE);
    }


    // for Unified Native Ads Load and Setting
    UnifiedNativeAd unified_native_ad;

    private void LoadUnifiedNativeAd() {
        String ad_mob_native_ad_id = Constant.ad_mob_native_ad_id;

        AdLoader.Builder builder = new AdLoader.Builder(this, ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);

                int layout_id = R.layout.native_ad_unified_small;
                // Inflated without a parent, then placed after removeAllViews so that a later load
                // replaces the old ad instead of stacking a second one.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(layout_id, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only logs; the ad container stays visible but empty.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The "npa" extra, attached through AdMobAdapter only when SHOW_NON_PERSONALIZE_ADS is
        // stored true, asks AdMob for non-personalized ads; otherwise a plain request is sent.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);

        if (show_non_personalize_ads) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Kept in a field so onPause and onDestroy can destroy the ad currently shown.
        unified_native_ad = nativeAd;

        VideoController vc = unified_native_ad.getVideoController();
        // The end callback only defers to the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Loading Ad Assets
        View adAppIconView = adView.findViewById(R.id.ad_app_icon);
        View adHeadline = adView.findViewById(R.id.ad_headline);
        View adBody = adView.findViewById(R.id.ad_body);
        View adStars = adView.findViewById(R.id.ad_stars);
        View adPrice = adView.findViewById(R.id.ad_price);
        View adStore = adView.findViewById(R.id.ad_store);
        View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);

        // Registers each asset view with the ad view so the SDK can associate clicks and
        // impressions with them.
        adView.setIconView(adAppIconView);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setStarRatingView(adStars);
        adView.setPriceView(adPrice);
        adView.setStoreView(adStore);
        adView.setAdvertiserView(adAdvertiser);
        adView.setCallToActionView(adCallToAction);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCallToAction).setText(nativeAd.getCallToAction());

        // Optional assets are hidden when absent: the icon becomes GONE and frees its space, while
        // the others become INVISIBLE and keep it.
        if (nativeAd.getIcon() == null) {
            adAppIconView.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            adAppIconView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adPrice.setVisibility(View.INVISIBLE);
        } else {
            adPrice.setVisibility(View.VISIBLE);
            ((TextView) adPrice).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adStore.setVisibility(View.INVISIBLE);
        } else {
            adStore.setVisibility(View.VISIBLE);
            ((TextView) adStore).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adStars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStars).setRating(nativeAd.getStarRating().floatValue());
            adStars.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These unconditional settings override the per-asset checks above: body, stars and
        // advertiser always end VISIBLE, store and price always GONE. For example, a null star
        // rating first sets the bar INVISIBLE, then this block shows it with whatever rating it
        // already had.
        adBody.setVisibility(View.VISIBLE);
        adStars.setVisibility(View.VISIBLE);
        adAdvertiser.setVisibility(View.VISIBLE);
        adStore.setVisibility(View.GONE);
        adPrice.setVisibility(View.GONE);

        // Called after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    // Destroy the native ad
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked for null because the client is assigned inside the try block in SetView.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    // the native ad is also destroyed when the activity is paused
    @Override
    protected void onPause() {
        super.onPause();
        // Destroys the native ad on every pause; when the screen resumes, AdMobConsent runs again
        // and may load a new one.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }


    private void Load_Interstitial_BannerAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);

            if (show_non_personalize_ads) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // A new interstitial is created and loaded each time LoadAd runs, replacing any
            // earlier one.
            ad_mob_interstitial = new InterstitialAd(SettingActivity.this);
            ad_mob_interstitial.setAdUnitId(Constant.admob_interstial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            // Only the close callback acts: after the user dismisses the ad, BackScreen opens
            // whichever screen action_name names.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Setting BACK makes BackScreen go to StartActivity rather than one of the other targets.
        action_name = BACK;

        boolean is_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        // With ads removed, BackScreen runs at once; otherwise ShowInterstitialAd either shows the
        // ad or falls through to BackScreen itself.
        if (is_remove_ads) {
            BackScreen();
        } else {
            ShowInterstitialAd();
        }
    }

    private void ShowInterstitialAd() {
        // The interstitial is null when ads were never loaded, and not loaded while the request is
        // pending or failed; both cases navigate immediately instead of waiting for onAdClosed.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void StartScreen() {
        Intent intent_main = new Intent(SettingActivity.this, StartActivity.class);
        startActivity(intent_main);
        finish();
        // Zero resource ids turn off the enter and exit animations for this switch.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // For example, after tapping the settings row action_name holds "setting_2", so this chain
        // reaches Setting_2_Screen, which finishes this activity.
        if (action_name.equalsIgnoreCase(BACK)) {
            StartScreen();
        } else if (action_name.equalsIgnoreCase(REQUIRES_PERMISSION)) {
            Requires_Permission_Screen();
        } else if (action_name.equalsIgnoreCase(SETTING_2)) {
            Setting_2_Screen();
        }
    }

    /// in-app purchase
    private void handlePurchase(Purchase purchase) {
        // Stores REMOVE_ADS and hides the ad views before acknowledging, and acknowledges only
        // purchases not yet acknowledged, so a repeated callback sends no second acknowledgement.
        if (isRemoveAdsPurchased(purchase)) {

            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                // The acknowledgement result is ignored; the stored flag is already true whatever
                // it returns.
                mBillingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    }
                });
            }
        }
    }

    private boolean isRemoveAdsPurchased(Purchase purchase) {
        // Requires both the remove-ads SKU and the PURCHASED state, so a pending purchase does not
        // remove ads.
        return Constant.remove_ads_sku.equals(purchase.getSku())
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    /**
     * Only ever stores true, never false, so a flag that is already set stays set even when no
     * purchase is found.
     */
    private void queryPurchases() {

        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (purchasesResult != null) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();

            if (purchases == null) {
                return;
            }

            if (!purchases.isEmpty()) {
                for (Purchase purchase : purchases) {

                    if (isRemoveAdsPurchased(purchase)) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // OK with a list handles each purchase; USER_CANCELED does nothing; ITEM_ALREADY_OWNED
        // sets the flag and hides ads without a Purchase object to acknowledge; any other code is
        // ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // user cancelled the purchase flow, nothing to do
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Toast.makeText(SettingActivity.this, "3", Toast.LENGTH_SHORT).show();
            HideViews();
        }
    }

}
