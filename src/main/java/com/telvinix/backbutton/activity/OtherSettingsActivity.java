/*
 * Shows a settings page with links to a privacy policy page and a license notices dialog, a
 * version label, a purchase that removes ads, and a medium-rectangle ad. onCreate builds and
 * connects a Play Billing client. Its setup callback, queryPurchases and onPurchasesUpdated each
 * look for the remove-ads SKU, then store the REMOVE_ADS flag in FastSave, hide the ad container
 * and purchase row, or both. On every resume, AdMobConsent reads that flag together with the
 * network state and the EEA, consent and store flags, and then loads an ad, hides the container,
 * or starts the consent process. onPause destroys and detaches the ad view, so each resume builds
 * a new one.
 */
package com.telvinix.backbutton.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import de.psdev.licensesdialog.LicensesDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from its own rows and billing purchase updates, so purchases started from the
 * confirm dialog report back here.
 */
public class OtherSettingsActivity extends AppCompatActivity
        implements View.OnClickListener, PurchasesUpdatedListener {

    TextView txt_version_code;
    ImageView iv_back;
    RelativeLayout rl_privacy_policy, rel_ad_layout_rectangle_banner, rl_app_free, rl_licenses;
    AdView adView_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    public Activity other_settings_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_settings);

        ConstantMethod.BottomNavigationColor(this);

        // The client must be built with pending purchases enabled. This activity is the listener,
        // so results of launchBillingFlow arrive in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                String purchase = "";
                // Runs when connection setup reports back, and reads the INAPP purchases the
                // client already holds.
                Purchase.PurchasesResult purchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

                List<Purchase> purchasesList = purchases.getPurchasesList();
                // The whole list is turned into text and searched for the SKU as a substring, so a
                // match anywhere in that text counts as owned.
                purchase = purchasesList.toString();
                if (purchase.contains(Constant.remove_ads_sku)) {

                    HideViews();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Runs as soon as startConnection returns, not after setup finishes. It only records
        // REMOVE_ADS and touches no views, so it can run before the lookups below.
        queryPurchases();
        rl_privacy_policy = findViewById(R.id.rl_privacy_policy);
        rl_privacy_policy.setOnClickListener(this);

        rl_licenses = findViewById(R.id.rl_licenses);
        rl_licenses.setOnClickListener(this);

        txt_version_code = findViewById(R.id.txt_version_code);
        // The version label is fixed text, not read from the package.
        txt_version_code.setText("1.0");

        rl_app_free = findViewById(R.id.rl_app_free);
        rl_app_free.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_privacy_policy:
                PrivacyPolicyScreen();
                break;
            case R.id.rl_app_free:
                ConformPurchaseDialog();
                break;
            case R.id.rl_licenses:
                // Any exception from building or showing the notices dialog is printed, and the
                // screen stays open.
                try {
                    LicenseAgreement();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Setting_Screen();
    }

    public void Setting_Screen() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        finish();
        // Passing 0 and 0 turns off the transition animation for this switch.
        overridePendingTransition(0, 0);
    }

    private void PrivacyPolicyScreen() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    private void LicenseAgreement() {
        new LicensesDialog.Builder(this)
                .setNotices(R.raw.notices)
                .build()
                .show();
    }

    /**
     * Reuses the dialog_rate layout with purchase texts. Buy starts an async query for the
     * remove-ads SKU and launches billing for the matching entry. Cancel only dismisses the
     * dialog.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        final Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        final TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        // The font is loaded from assets again each time the dialog opens.
        final Typeface tf = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);
        btn_yes.setTypeface(tf);
        btn_no.setTypeface(tf);
        txt_header.setTypeface(tf);
        txt_message.setTypeface(tf);

        txt_header.setText("Confirm Your In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Buy");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(Constant.remove_ads_sku);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                                    // A null list ends the callback without starting a purchase.
                                    if (skuDetailsList == null) {
                                        return;
                                    }
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String sku = skuDetails.getSku();
                                        // Only the entry whose SKU equals remove_ads_sku starts
                                        // the billing flow. Its outcome is delivered to
                                        // onPurchasesUpdated, and the returned code is only held
                                        // in a local variable.
                                        if (Constant.remove_ads_sku.equals(sku)) {
                                            BillingFlowParams purchaseParams =
                                                    BillingFlowParams.newBuilder()
                                                            .setSkuDetails(skuDetails)
                                                            .build();
                                            int responseCode = mBillingClient.launchBillingFlow(OtherSettingsActivity.this, purchaseParams).getResponseCode();
                                        }
                                    }
                                }
                            });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Dismissal runs right after the async query is issued, before its callback, so
                // the dialog is already closed when the billing screen appears.
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    private void showToast(String message) {
        ConstantMethod.ShowInfoToast(this, message);
    }

    /**
     * Only the remove-ads SKU has an effect. It persists REMOVE_ADS and hides the ad and purchase
     * row; any other SKU is ignored.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getSku().equals(Constant.remove_ads_sku)) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Created in onCreate and closed in onDestroy. Every billing call in this class goes through
     * it.
     */
    private BillingClient mBillingClient;

    /**
     * Sets REMOVE_ADS when any held INAPP purchase has the remove-ads SKU. A null result or null
     * list leaves the flag unchanged, and this method never clears it.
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
                    if (purchase.getSku().equals(Constant.remove_ads_sku)) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A successful result with a list sends each purchase to handlePurchase. OK with a null
        // list does nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // nothing to do when the user cancels
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            // An already-owned item is treated like a new purchase: the flag is restored and the
            // views are hidden.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);

            Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();

            HideViews();
        }
    }

    @Override
    protected void onResume() {
        // super.onResume and the ad decision share one try, so an exception from either is printed
        // instead of ending the activity.
        try {
            super.onResume();
            other_settings_activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in this order. A stored REMOVE_ADS hides ads. Being offline hides them. Non-EEA
     * users go to AdsProcess. EEA users reach AdsProcess only once ADS_CONSENT_SET is true. For
     * example, EEA_USER true with ADS_CONSENT_SET false calls DoConsentProcess, and no ad loads on
     * this resume.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            HideViews();
        } else {

            if (!ConstantMethod.isOnline(this)) {

                HideViews();

            } else {

                if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {

                    AdsProcess();

                } else {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {

                        AdsProcess();

                    } else {
                        ConstantMethod.DoConsentProcess(this, this);
                    }
                }
            }
        }
    }

    /**
     * An ad is requested only when GOOGLE_PLAY_STORE_USERS_ONLY is true. When it is false or was
     * never saved, the container is hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {

            HideViews();
        }
    }

    private void LoadAd() {
        try {
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);

            // The called method builds a medium-rectangle AdView and adds it to the container made
            // visible above.
            Load_Interstitial_Banner_Ad();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With SHOW_NON_PERSONALIZE_ADS set, the request carries the AdMob "npa" extra set to "1",
     * which asks for non-personalized ads. Otherwise it sends a plain request. The bundle is built
     * on every call either way.
     */
    private void Load_Interstitial_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                rectangle_banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();
            }

            // A new view is created on each call, so the field always holds the most recent one,
            // which onPause and onDestroy act on.
            adView_rectangle_banner = new AdView(OtherSettingsActivity.this);
            adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView_rectangle_banner.setAdUnitId(Constant.ad_mob_rectangle_banner_ad_id);
            adView_rectangle_banner.loadAd(rectangle_banner_adRequest);

            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, relativeLayoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the ad container and the remove-ads row. It uses rl_app_free, so it relies on onCreate
     * having already looked that row up.
     */
    private void HideViews() {

        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
        rl_app_free.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBillingClient.endConnection();
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The destroyed view is removed from the container so the next resume adds only its new
        // view. The field still refers to it, so onDestroy may call destroy on it again.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
            rel_ad_layout_rectangle_banner.removeView(adView_rectangle_banner);
        }
    }
}
