/*
 * Runs the app's splash screen and decides how the user reaches StartActivity. The consent SDK's
 * location check picks one of two paths. For EEA or unknown locations, the no-native-ad layout is
 * shown, Play Billing is checked for the remove-ads purchase, and five seconds later a chain of
 * stored flags leads to the consent dialog, an interstitial load or a plain delayed hand-off.
 * Otherwise, or if the lookup fails, the native-ad layout is shown with a seven-second countdown
 * and a Continue button that may show a preloaded interstitial first. The paths share FastSave
 * boolean keys (REMOVE_ADS, ADS_CONSENT_SET, SHOW_NON_PERSONALIZE_ADS,
 * GOOGLE_PLAY_STORE_USERS_ONLY) and the Ad_Show flag, which stops a timeout and an ad callback
 * from both navigating.
 */
package com.telvinix.backbutton.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives Play Billing purchase results through onPurchasesUpdated, because setView
 * registers this activity as the billing client's listener.
 */
@SuppressWarnings("ALL")
public class SplashActivity_NativeAd_New extends Activity implements PurchasesUpdatedListener {

    /**
     * Holds the last native ad bound by PopulateUnifiedNativeAdView so that onPause and onDestroy
     * can release it; it stays null on the no-native-ad path.
     */
    UnifiedNativeAd unified_native_ad;

    /**
     * Assigned only when the native-ad path starts, in SplashScreen_With_AD_Finish.
     */
    public static Activity activity;
    /**
     * Set true when LoadAd_WithOut_Native starts an interstitial load and cleared by every
     * navigation method. The 15-second timeout, the load-failure retry and onAdLoaded each act
     * only while it is still true, so only the first of them leaves the splash.
     */
    boolean Ad_Show = false;

    /**
     * Stays null until one of the two load methods runs; ShowInterstitialAd checks for null before
     * using it.
     */
    public InterstitialAd interstitialAd;

    LinearLayout ll_scan_anim;
    TextView txt_msg;
    RelativeLayout next_btn;
    /**
     * Seven-second countdown of the native-ad path; it keeps the Continue button disabled while
     * the ads load.
     */
    CountDownTimer CDT;
    AdRequest interstitial_adRequest, native_ad_request;

    Typeface roboto_font_type;
    /**
     * Filled by setView and read by ShowAdMobConsentDialog, so the dialog shows these texts only
     * after setView has run.
     */
    public String appName, desc_data, care_data, ask_continue_data, learn_more;
    String TAG = "SplashActivity_NativeAd_New :";

    RelativeLayout rel_with_native_ad, rel_without_native_ad;
    /**
     * Written by the billing setup callback and read by the five-second runnable in setView. If
     * setup has not finished by then, the runnable sees false.
     */
    boolean check = false;
    /**
     * Built only in setView, so it is null on the native-ad path; onDestroy checks for that.
     */
    public BillingClient mBillingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes before the layout
        // is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_new);

        ConstantMethod.BottomNavigationColor(SplashActivity_NativeAd_New.this);

        rel_with_native_ad = findViewById(R.id.rel_with_native_ad);
        rel_without_native_ad = findViewById(R.id.rel_without_native_ad);

        // Both containers start hidden, and the consent lookup later reveals exactly one of them.
        rel_with_native_ad.setVisibility(View.GONE);
        rel_without_native_ad.setVisibility(View.GONE);

        // Check_DoConsent runs inside the task's doInBackground; the task's other callbacks are
        // empty.
        new Check_DoConsent_Operation().execute("");
    }

    /**
     * Asks the consent SDK whether the request location is in the EEA or unknown, and uses the
     * answer only to pick the splash path. No consent status is stored here.
     */
    public void Check_DoConsent() {
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity_NativeAd_New.this);

        String[] publisherIds = {Constant.admob_pub_id};

        // The listener is called once with either the updated status or a failure; both branches
        // lead on to one of the two splash paths.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(SplashActivity_NativeAd_New.this).isRequestLocationInEeaOrUnknown()) {
                    // For an EEA or unknown location, the layout without the native ad is shown
                    // and setView runs the billing check and the consent flow.
                    rel_with_native_ad.setVisibility(View.GONE);
                    rel_without_native_ad.setVisibility(View.VISIBLE);

                    setView();
                } else {
                    // A location outside the EEA goes to the native-ad layout and its countdown.
                    rel_with_native_ad.setVisibility(View.VISIBLE);
                    rel_without_native_ad.setVisibility(View.GONE);

                    SplashScreen_With_AD_Finish();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                rel_with_native_ad.setVisibility(View.VISIBLE);
                // A failed lookup is handled like a location outside the EEA, so the user still
                // gets a way forward.
                rel_without_native_ad.setVisibility(View.GONE);

                SplashScreen_With_AD_Finish();
            }
        });
    }

    /**
     * Prepares the consent dialog's texts and font, connects to Play Billing, and after five
     * seconds picks the next step from the purchase result and the stored flags.
     */
    public void setView() {
        appName = getApplicationContext().getString(R.string.app_name);
        desc_data = "You need to click 'yes, continue' to use this app else you can pay for ad free version.Without your consent you will not be able to use this app.";
        care_data = "We care about your privacy & data security.We keep this app free by showing ads.";
        ask_continue_data = "This app uses your data to serve you personalized ads.";
        learn_more = "Privacy & Policy\nHow App & our partners uses your data!";

        // This typeface is applied to every label of the consent dialog; the dialog opened from
        // onPurchasesUpdated also depends on it being set here first.
        roboto_font_type = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);

        // Registering this activity as the listener routes the results of launchBillingFlow to
        // onPurchasesUpdated. Pending purchases must be enabled before build.
        mBillingClient = BillingClient.newBuilder(SplashActivity_NativeAd_New.this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // The connection is asynchronous; the purchase query inside the callback runs only once
        // setup has finished.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                try {
                    // A null purchase list ends the check early and leaves check false.
                    if (mBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
                            .getPurchasesList() == null) {
                        return;
                    }
                    // Any purchase of the remove-ads SKU in the PURCHASED state sets owned; the
                    // loop does not stop early, and extra purchases do not change the result.
                    boolean owned = false;
                    for (Purchase purchase : mBillingClient
                            .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
                        if (isRemoveAdsPurchased(purchase)) {
                            owned = true;
                        }
                    }
                    check = owned;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
// Connection lost
            }
        });

        // Runs synchronously as soon as startConnection has been called. For each purchased
        // remove-ads item it acknowledges the purchase and stores REMOVE_ADS, handling a null
        // result or an empty list by doing nothing.
        queryPurchases();

        // The branches are checked in this order: an owned purchase, then the stored REMOVE_ADS,
        // then no network, then consent not yet recorded, then GOOGLE_PLAY_STORE_USERS_ONLY.
        // Example: check false, REMOVE_ADS false, online and ADS_CONSENT_SET false leads to
        // DoConsentProcess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (check) {
                    Log.e("clean12345", "yes");
                    // Stores the purchase so that later launches skip ads even if the billing
                    // check fails or is slow.
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else {
                    Log.e("clean12345", "no");
                    if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ContinueWithoutAdsProcess();
                    } else {
                        // Without a network there is no ad to load, so the user is sent on after
                        // the three-second delay.
                        if (!ConstantMethod.isOnline(SplashActivity_NativeAd_New.this)) {
                            ContinueWithoutAdsProcess();
                        } else {
                            if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                DoConsentProcess();
                            } else {
                                // Consent was already recorded, so the only remaining gate is
                                // GOOGLE_PLAY_STORE_USERS_ONLY, which decides whether an
                                // interstitial is loaded at all.
                                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                                    ContinueAdsProcess();
                                } else {
                                    ContinueWithoutAdsProcess();
                                }
                            }
                        }
                    }
                }
            }
        }, 5000L);
    }

    /**
     * Refreshes consent from the consent SDK and turns the result into stored flags and a next
     * step. A personalized or non-personalized answer is saved directly, an unknown status opens
     * the custom dialog, and a location outside the EEA skips consent altogether.
     */
    public void DoConsentProcess() {
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The ANDROID_ID is hashed into 32 uppercase hex characters with md5.
        deviceId = md5(deviceId).toUpperCase();

        ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity_NativeAd_New.this);

        String[] publisherIds = {Constant.admob_pub_id};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(SplashActivity_NativeAd_New.this).isRequestLocationInEeaOrUnknown()) {
                    // EEA_USER records the location result for later launches.
                    Log.e(TAG, "User is from EEA!");
                    FastSave.getInstance().saveBoolean("EEA_USER", true);
                    // A status the SDK already holds is written back and mirrored into FastSave.
                    // ADS_CONSENT_SET then makes the next launch skip this method.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        Log.e("Consent Status :", "User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplashActivity_NativeAd_New.this).setConsentStatus(ConsentStatus.PERSONALIZED);

                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            ContinueAdsProcess();
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        Log.e(TAG, "User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplashActivity_NativeAd_New.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        // SHOW_NON_PERSONALIZE_ADS makes both ad loaders attach the npa=1 extras
                        // to their requests.
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            ContinueAdsProcess();
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        // With no decision yet, the user must choose in the dialog; passing false
                        // makes it non-cancelable.
                        Log.e(TAG, "User has neither granted nor declined consent!");
                        ShowAdMobConsentDialog(false);
                    }
                } else {
                    // Outside the EEA, ADS_CONSENT_SET is not written, so later launches reach
                    // this method again while that flag stays unset.
                    Log.e(TAG, "User is not from EEA!");
                    FastSave.getInstance().saveBoolean("EEA_USER", false);
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        ContinueAdsProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the lookup fails, a stored REMOVE_ADS still wins; otherwise the ad gate is
                // applied as if consent were settled.
                Log.e("Consent Status :", "Status Failed :" + errorDescription);
                if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ContinueWithoutAdsProcess();
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        ContinueAdsProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
        });
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, two
     * characters per byte, so the result is always 32 characters. If MD5 is unavailable it returns
     * an empty string.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                // The mask turns the signed byte into 0 to 255. For example, byte -1 becomes 255
                // and then "ff"; without the mask, toHexString would give "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit values: byte 0x0A gives "a", which becomes "0a", keeping every
                // byte at two characters.
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the custom consent dialog with four choices and a privacy link. The parameter only
     * sets cancelability, and every caller passes false, so back or an outside tap cannot dismiss
     * it.
     */
    public void ShowAdMobConsentDialog(final boolean check) {
        final Dialog dialog_consent = new Dialog(this, R.style.TransparentBackground);
        dialog_consent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_consent.setContentView(R.layout.eu_consent_custom);
        dialog_consent.setCancelable(check);

        TextView eudialog_txt_appname, eudialog_txt_care, eudialog_txt_ask_continue,
                eudialog_txt_desc, eudialog_lbl_learn_more, eudialog_lbl_continue,
                eudialog_lbl_irrelevant, eudialog_lbl_remove_ads, eudialog_lbl_exit;

        eudialog_txt_appname = dialog_consent.findViewById(R.id.eudialog_txt_appname);
        eudialog_txt_care = dialog_consent.findViewById(R.id.eudialog_txt_care);
        eudialog_txt_ask_continue = dialog_consent.findViewById(R.id.eudialog_txt_askcontinue);
        eudialog_txt_desc = dialog_consent.findViewById(R.id.eudialog_txt_desc);
        eudialog_lbl_learn_more = dialog_consent.findViewById(R.id.eudialog_lbl_learnmore);
        eudialog_lbl_continue = dialog_consent.findViewById(R.id.eudialog_lbl_continue);
        eudialog_lbl_irrelevant = dialog_consent.findViewById(R.id.eudialog_lbl_irrelevant);
        eudialog_lbl_remove_ads = dialog_consent.findViewById(R.id.eudialog_lbl_removeads);
        eudialog_lbl_exit = dialog_consent.findViewById(R.id.eudialog_lbl_exit);

        // roboto_font_type is loaded in setView; the dialog is only reached after that on the
        // flows in this class.
        eudialog_txt_appname.setTypeface(roboto_font_type);
        eudialog_txt_care.setTypeface(roboto_font_type);
        eudialog_txt_ask_continue.setTypeface(roboto_font_type);
        eudialog_txt_desc.setTypeface(roboto_font_type);
        eudialog_lbl_learn_more.setTypeface(roboto_font_type);
        eudialog_lbl_continue.setTypeface(roboto_font_type);
        eudialog_lbl_irrelevant.setTypeface(roboto_font_type);
        eudialog_lbl_remove_ads.setTypeface(roboto_font_type);
        eudialog_lbl_exit.setTypeface(roboto_font_type);

        RelativeLayout eudialog_rel_continue, eudialog_rel_irrelevant,
                eudialog_rel_remove_ads, eudialog_rel_exit;

        eudialog_rel_continue = dialog_consent.findViewById(R.id.eudialog_rel_continue);
        eudialog_rel_irrelevant = dialog_consent.findViewById(R.id.eudialog_rel_irrelevant);
        eudialog_rel_remove_ads = dialog_consent.findViewById(R.id.eudialog_rel_removeads);
        eudialog_rel_exit = dialog_consent.findViewById(R.id.eudialog_rel_exit);

        eudialog_txt_appname.setText(appName);
        eudialog_txt_care.setText(care_data);
        eudialog_txt_ask_continue.setText(ask_continue_data);
        eudialog_txt_desc.setText(desc_data);
        eudialog_lbl_learn_more.setText(learn_more);

        // Continue records personalized consent and clears REMOVE_ADS, then applies the same
        // GOOGLE_PLAY_STORE_USERS_ONLY gate as the automatic path.
        eudialog_rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_consent.cancel();
                ConstantMethod.ShowSuccessToast(SplashActivity_NativeAd_New.this, "Thank you for continue to see personalize ads!");
                ConsentInformation.getInstance(SplashActivity_NativeAd_New.this).setConsentStatus(ConsentStatus.PERSONALIZED);

                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);

                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    ContinueAdsProcess();
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        });

        // This choice records non-personalized consent; the stored SHOW_NON_PERSONALIZE_ADS makes
        // later ad requests carry npa=1.
        eudialog_rel_irrelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_consent.cancel();
                ConstantMethod.ShowSuccessToast(SplashActivity_NativeAd_New.this, "Thank you for continue to see non-personalize ads!");
                ConsentInformation.getInstance(SplashActivity_NativeAd_New.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);

                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    ContinueAdsProcess();
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        });

        // Starts the purchase of the remove-ads SKU. The dialog is closed first, and the outcome
        // arrives asynchronously in onPurchasesUpdated, which reopens the dialog if the user
        // cancels.
        eudialog_rel_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_consent.cancel();

                List<String> skuList = new ArrayList<>();
                skuList.add(Constant.remove_ads_sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Only the single remove-ads SKU is queried, as an in-app (non-subscription)
                // product.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // A null details list returns with the dialog already closed, so
                                // no further step is started from here.
                                if (skuDetailsList == null) {
                                    return;
                                }

                                // Process the result.
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    // The billing flow is launched only for the details whose SKU
                                    // matches the remove-ads constant.
                                    if (Constant.remove_ads_sku.equals(sku)) {
                                        int responseCode = mBillingClient.launchBillingFlow(SplashActivity_NativeAd_New.this,
                                                BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .build()).getResponseCode();
                                    }
                                }
                            }
                        });
            }
        });

        // Exit closes the dialog and ends the whole process through ExitApp.
        eudialog_rel_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_consent.cancel();
                ExitApp();
            }
        });

        // The privacy link opens the policy URL in an external viewer; the dialog stays open so
        // the user can still choose afterwards.
        eudialog_lbl_learn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.privacy_policy_url));
                startActivity(intent);
            }
        });

        dialog_consent.show();
    }

    /**
     * Schedules a 15-second fallback and then starts the interstitial load. If no ad has been
     * shown by then, Ad_Show is still true and the user goes to StartActivity.
     */
    public void ContinueAdsProcess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Ad_Show) {
                    HomeScreen();
                }
            }
        }, 15000L);
        LoadAd_WithOut_Native();
    }

    /**
     * Waits three seconds and then hands off. Each call schedules its own hand-off, and HomeScreen
     * finishes the splash each time it runs.
     */
    public void ContinueWithoutAdsProcess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, 3000L);
    }

    /**
     * Loads the interstitial for the EEA path and shows it as soon as it loads, for as long as
     * Ad_Show is still true.
     */
    private void LoadAd_WithOut_Native() {
        Bundle extras = new Bundle();
        // The npa=1 extra is the AdMob network extra for a non-personalized request; it is
        // attached only when that preference was stored.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            interstitial_adRequest = new AdRequest.Builder()
                    .build();
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
        interstitialAd.loadAd(interstitial_adRequest);
        // Arms the guard that the 15-second fallback and the listener callbacks check.
        Ad_Show = true;

        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // StartActivity is started first without finishing the splash, so it sits under
                // the interstitial. Clearing Ad_Show stops the pending fallback from starting
                // StartActivity a second time.
                if (interstitialAd.isLoaded()) {
                    if (Ad_Show) {
                        HomeScreenWithoutFinish();
                        Ad_Show = false;
                        interstitialAd.show();
                        // A zero-duration transition removes the animation between the splash and
                        // the ad.
                        overridePendingTransition(0, 0);
                    }
                }
            }

            // After a failed load the user is sent on three seconds later, unless the 15-second
            // fallback has already done so and cleared Ad_Show.
            public void onAdFailedToLoad(int errorCode) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000L);
            }

            // StartActivity was already started in onAdLoaded, so closing the ad only needs to
            // finish the splash.
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Used while an interstitial is about to be shown: the splash must stay alive until onAdClosed
     * finishes it.
     */
    public void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent mainIntent = new Intent(SplashActivity_NativeAd_New.this, StartActivity.class);
        SplashActivity_NativeAd_New.this.startActivity(mainIntent);
    }

    /**
     * Clears the guard, opens StartActivity and finishes the splash, so the back button cannot
     * return to it.
     */
    public void HomeScreen() {
        Ad_Show = false;
        Intent mainIntent = new Intent(SplashActivity_NativeAd_New.this, StartActivity.class);
        SplashActivity_NativeAd_New.this.startActivity(mainIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the whole process is ended, so back never leaves the
        // splash running in the background.
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the background and finishes the activity, then kills the process and calls
     * System.exit.
     */
    public void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Runs Check_DoConsent from doInBackground; its other callbacks do nothing.
     */
    private class Check_DoConsent_Operation extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... f_url) {
            Check_DoConsent();
            return null;
        }

        @Override
        public void onProgressUpdate(Void... progress) {
        }

        @Override
        public void onPostExecute(String response) {
        }
    }

    /* ------------------------- In App Purchase - START ------------------------- */

    private void queryPurchases() {
        // Synchronous query of the purchases cached by the billing client for in-app products.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult != null) {
            List<Purchase> purchasesList = purchasesResult.getPurchasesList();
            // A null or empty list leaves REMOVE_ADS unchanged; it is never reset to false here.
            if (purchasesList != null && !purchasesList.isEmpty()) {
                for (Purchase purchase : purchasesList) {
                    if (isRemoveAdsPurchased(purchase)) {
                        acknowledgeIfNeeded(purchase);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    /**
     * Receives the result of launchBillingFlow. A successful purchase, a cancellation and an
     * already-owned item each lead somewhere; every other response code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "User Canceled" + billingResult.getResponseCode());
            // Reopening the non-cancelable dialog keeps the user on the consent choice after
            // backing out of payment.
            ShowAdMobConsentDialog(false);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An owned item is treated as purchased even without a Purchase object, and the splash
            // moves on without ads.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Only a completed remove-ads purchase is acted on; pending or unrelated purchases are
     * ignored.
     */
    private void handlePurchase(Purchase purchase) {
        if (isRemoveAdsPurchased(purchase)) {
            acknowledgeIfNeeded(purchase);
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * A PENDING purchase fails the state check, so ads are removed only once payment has
     * completed.
     */
    private boolean isRemoveAdsPurchased(Purchase purchase) {
        return purchase != null
                && Constant.remove_ads_sku.equals(purchase.getSku())
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    /**
     * Google Play refunds in-app purchases that stay unacknowledged for a few days, so each
     * completed purchase is acknowledged once; ones already acknowledged return early.
     */
    private void acknowledgeIfNeeded(Purchase purchase) {
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // Only logged: REMOVE_ADS has already been stored, whatever this response says.
                Log.d(TAG, "Acknowledge response " + billingResult.getResponseCode());
            }
        });
    }

    /* ------------------------- In App Purchase - END ------------------------- */

    int tickCount = 0;

    /**
     * Path used outside the EEA or when the consent lookup fails. It starts the ad loads, runs a
     * seven-second countdown with Continue disabled, then lets Continue show a loaded interstitial
     * or go straight on.
     */
    public void SplashScreen_With_AD_Finish() {
        activity = this;

        // Ad loading starts before the timer so that the interstitial has the whole countdown to
        // load.
        AdMobConsent();

        ll_scan_anim = findViewById(R.id.ll_scan_anim);
        txt_msg = findViewById(R.id.txt_msg);
        next_btn = findViewById(R.id.rel_action);

        // A 7000 ms timer with 1000 ms ticks: tickCount is incremented about once a second, and
        // onFinish enables the button after roughly seven seconds.
        CDT = new CountDownTimer(7000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                txt_msg.setText("Loading...");
                next_btn.setEnabled(false);
                tickCount++;
            }

            @Override
            public void onFinish() {
                txt_msg.setText("Continue");
                ll_scan_anim.setVisibility(View.GONE);
                next_btn.setEnabled(true);
            }
        }.start();


        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A REMOVE_ADS user skips the interstitial entirely.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowInterstitialAd();
                } else {
                    NextScreen();
                }
            }
        });
    }

    /**
     * The ad area is hidden when ads were bought or there is no network; otherwise AdsProcess
     * decides.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (ConstantMethod.isOnline(SplashActivity_NativeAd_New.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        }
    }

    /**
     * GOOGLE_PLAY_STORE_USERS_ONLY is the same gate the EEA path uses; when it is false no ad is
     * requested and the ad area is hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd_With_Native();
        } else {
            HideViews();
        }
    }

    RelativeLayout rel_native_ad;

    private void HideViews() {
        // Hides the whole ad container, which holds the native ad frame.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    /**
     * Preloads an interstitial for the Continue button and then loads the native ad. The request
     * here is plain, with no extras.
     */
    private void LoadAd_With_Native() {
        interstitial_adRequest = new AdRequest.Builder()
                .build();

        interstitialAd = new InterstitialAd(SplashActivity_NativeAd_New.this);
        interstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
        interstitialAd.loadAd(interstitial_adRequest);

        // Only onAdClosed acts: ShowInterstitialAd has already started StartActivity, so closing
        // the ad finishes the splash.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });

        LoadUnifiedNativeAd();
    }

    /**
     * Requests one unified native ad, muted for video, and puts it in the native_ad_layout frame
     * when it arrives.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(SplashActivity_NativeAd_New.this, Constant.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified_small, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A failed native load is only logged, and the frame keeps whatever the layout gave it.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The same npa=1 rule as the interstitial path: extras are attached only when
        // non-personalized ads were chosen.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder()
                    .build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds the ad's assets to the inflated view and registers it with the SDK. The ad is kept in
     * unified_native_ad so that it can be destroyed later.
     */
    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        unified_native_ad = nativeAd;

        VideoController videocontroller = nativeAd.getVideoController();

        videocontroller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View unified_ad_app_icon = adView.findViewById(R.id.ad_app_icon);
        View unified_ad_headline = adView.findViewById(R.id.ad_headline);
        View unified_ad_body = adView.findViewById(R.id.ad_body);
        View unified_ad_stars = adView.findViewById(R.id.ad_stars);
        View unified_ad_price = adView.findViewById(R.id.ad_price);
        View unified_ad_store = adView.findViewById(R.id.ad_store);
        View unified_ad_advertiser = adView.findViewById(R.id.ad_advertiser);
        View unified_ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);

        // Registering each asset view lets the SDK track impressions and clicks on them.
        adView.setIconView(unified_ad_app_icon);
        adView.setHeadlineView(unified_ad_headline);
        adView.setBodyView(unified_ad_body);
        adView.setStarRatingView(unified_ad_stars);
        adView.setPriceView(unified_ad_price);
        adView.setStoreView(unified_ad_store);
        adView.setAdvertiserView(unified_ad_advertiser);
        adView.setCallToActionView(unified_ad_call_to_action);

        // Register the view used for the ad media.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) unified_ad_headline).setText(nativeAd.getHeadline());
        ((TextView) unified_ad_body).setText(nativeAd.getBody());
        ((Button) unified_ad_call_to_action).setText(nativeAd.getCallToAction());

        // Icon, price, store, rating and advertiser are optional assets, so a null value hides its
        // view. Price, store, rating and advertiser use INVISIBLE, which keeps their space in the
        // layout.
        if (nativeAd.getIcon() == null) {
            unified_ad_app_icon.setVisibility(View.GONE);
        } else {
            ((ImageView) unified_ad_app_icon).setImageDrawable(nativeAd.getIcon().getDrawable());
            unified_ad_app_icon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            unified_ad_price.setVisibility(View.INVISIBLE);
        } else {
            unified_ad_price.setVisibility(View.VISIBLE);
            ((TextView) unified_ad_price).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            unified_ad_store.setVisibility(View.INVISIBLE);
        } else {
            unified_ad_store.setVisibility(View.VISIBLE);
            ((TextView) unified_ad_store).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            unified_ad_stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unified_ad_stars).setRating(nativeAd.getStarRating().floatValue());
            unified_ad_stars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unified_ad_advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unified_ad_advertiser).setText(nativeAd.getAdvertiser());
            unified_ad_advertiser.setVisibility(View.VISIBLE);
        }

        // These overrides run after the null checks: body, stars and advertiser end up VISIBLE,
        // and store and price end up GONE, whatever the ad supplied.
        unified_ad_body.setVisibility(View.VISIBLE);
        unified_ad_stars.setVisibility(View.VISIBLE);
        unified_ad_advertiser.setVisibility(View.VISIBLE);

        unified_ad_store.setVisibility(View.GONE);
        unified_ad_price.setVisibility(View.GONE);

        // Called last so that the SDK sees the views already populated and registered.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Three outcomes: no interstitial was created, it is not loaded yet, or it is ready. Only the
     * last shows an ad; the others go on directly.
     */
    public void ShowInterstitialAd() {
        if (interstitialAd == null) {
            NextScreen();
        } else {
            if (interstitialAd.isLoaded()) {
                // StartActivity is started under the ad, and the splash is finished by the
                // listener's onAdClosed.
                HomeScreenWithoutFinish();
                interstitialAd.show();
            } else {
                NextScreen();
            }
        }
    }

    public void NextScreen() {
        Intent in = new Intent(SplashActivity_NativeAd_New.this, StartActivity.class);
        startActivity(in);
        finish();
        // Called after finish so that the closing splash and the opening StartActivity switch
        // without an animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The billing connection exists only if setView ran, so it is ended only then.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the bound native ad whenever the activity is paused.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }
}
