/*
 * Shows a fixed required-permissions page with a back arrow and, depending on stored flags, a
 * medium-rectangle ad. The arrow calls onBackPressed, which this class doesn't override, so
 * default back handling applies. Each resume runs the ad decision: a stored REMOVE_ADS flag or no
 * network hides the container, EEA users need ADS_CONSENT_SET, and GOOGLE_PLAY_STORE_USERS_ONLY
 * must be true before an ad is requested. onPause destroys and detaches the ad view so the next
 * resume builds a new one.
 */
package com.telvinix.backbutton.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.backbutton.R;
import com.telvinix.backbutton.Utils.Constant;
import com.telvinix.backbutton.Utils.ConstantMethod;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class RequiredPermissionActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;

    RelativeLayout rel_ad_layout_rectangle_banner;
    AdView adView_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    /**
     * Set to this activity on every resume.
     */
    Activity requires_permission_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_required_permission);

        ConstantMethod.BottomNavigationColor(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        try {
            // super.onResume and the ad decision share one try, so an exception from either is
            // printed instead of ending the activity.
            super.onResume();
            requires_permission_activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, REMOVE_ADS false, online, EEA_USER true and ADS_CONSENT_SET true reach
     * AdsProcess, which loads an ad only when GOOGLE_PLAY_STORE_USERS_ONLY is true.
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
                        // Passes this activity as both arguments, and no ad is loaded on this
                        // resume.
                        ConstantMethod.DoConsentProcess(this, this);
                    }
                }
            }
        }
    }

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

            Load_Interstitial_Banner_Ad();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Load_Interstitial_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            // The bundle is built on every call, but it is attached only when
            // SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                rectangle_banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();
            }

            // A new view is created on each call, so the field holds the latest one for onPause
            // and onDestroy to release.
            adView_rectangle_banner = new AdView(RequiredPermissionActivity.this);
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
     * Only the ad container is hidden, since this page has no purchase row.
     */
    private void HideViews() {

        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the destroyed view keeps the container holding only the one added on the next
        // resume. The field is kept, so onDestroy may call destroy on the same view again.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
            rel_ad_layout_rectangle_banner.removeView(adView_rectangle_banner);
        }
    }
}
