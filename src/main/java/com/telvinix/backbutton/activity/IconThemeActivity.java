/*
 * Shows a grid screen for picking either a back-button icon or a background for the floating bar,
 * with a native ad under it. onCreate loads the layout and opens the preferences, init fills two
 * model lists from numbered drawables and wires them to three-column grids, and the checkPos extra
 * decides which card is shown. A tap in either grid writes the choice keys into the shared
 * preferences file, then broadcasts the styling_navbar action, so whoever handles it reads the
 * values from that file. On each resume the ad path checks the removed-ads, connectivity and
 * consent flags before it loads or hides the ad layout.
 */
package com.telvinix.backbutton.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.backbutton.Adapters.Icon_Background_Image;
import com.telvinix.backbutton.Adapters.Icons__bg_Adapter;
import com.telvinix.backbutton.Interfaceclass.Item_Getter;
import com.telvinix.backbutton.R;
import com.telvinix.backbutton.Utils.Constant;
import com.telvinix.backbutton.Utils.ConstantMethod;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class IconThemeActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * The broadcast carries no extras, so any receiver of styling_navbar has to read the chosen
     * theme from the file with this name.
     */
    private final static String SHARED_PREF = "Shared Pref FloatingNavBar";
    Context context;
    RecyclerView iconsrecycler, iconsbgrecycler;
    Animation myAnim;
    View view;
    RelativeLayout rl_back;
    Icons__bg_Adapter icons_bg_adapter;
    Icon_Background_Image icon_background_image;
    /**
     * Set by a grid callback just before sendToService writes it as theme_sub; it stays null until
     * the first tap.
     */
    public String themebg_sub;
    ArrayList<Icons__bg_Adapter.Icon_Model> icon_modelList;
    ArrayList<Icons__bg_Adapter.Icon_Model> icon_modelList_bg;
    private Intent styling_navbar;
    TextView tv_background;
    CardView cv_background, cv_icon;
    private boolean isCheckedCustom;
    /**
     * Assigned in onResume, so it is null before the first resume.
     */
    public Activity icon_theme_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_icons_theme);
        getSupportActionBar().hide();
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        init();
        // Defaults to 0 when the extra is absent, so any value other than 1 shows the icon grid;
        // for example checkPos=1 shows backgrounds, while 2 or no extra shows icons.
        int check = getIntent().getIntExtra("checkPos",0);

        if (check == 1){
            cv_background.setVisibility(View.VISIBLE);
            cv_icon.setVisibility(View.GONE);
            tv_background.setText("select background");
        }else{
            cv_background.setVisibility(View.GONE);
            cv_icon.setVisibility(View.VISIBLE);
            tv_background.setText("select icon");
        }

    }

    /**
     * Must run after setContentView because it looks up views, and it fills both model lists
     * before initrecycler hands them to the adapters.
     */
    private void init() {
        context = IconThemeActivity.this;
        myAnim = AnimationUtils.loadAnimation(context, R.anim.viewpush);
        rl_back = findViewById(R.id.rl_back);
        tv_background = findViewById(R.id.tv_background);
        cv_background = findViewById(R.id.cv_background);
        cv_icon = findViewById(R.id.cv_icon);
        iconsrecycler = findViewById(R.id.iconsrecycler);
        iconsbgrecycler = findViewById(R.id.iconsbgrecycler);
        icon_modelList = new ArrayList<>();
        icon_modelList_bg = new ArrayList<>();
        rl_back.setOnClickListener(this);
        // Builds the names ic_back_1 to ic_back_25 (i=7 gives ic_back_7) and resolves each to a
        // drawable id; getIdentifier returns 0 for a name with no resource, and that 0 is still
        // added. Below KitKat both lists stay empty.
        for (int i = 1; i <= 25; i++) {

            final String drawableName = "ic_back_" + i;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                icon_modelList.add(new Icons__bg_Adapter.Icon_Model(getResources().getIdentifier(drawableName, "drawable", context.getPackageName()), 0, 0));
            }
        }
        // Same lookup for bg_1 to bg_22, using the one-argument model constructor.
        for (int i = 1; i <= 22; i++) {

            final String drawableName = "bg_" + i;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                icon_modelList_bg.add(new Icons__bg_Adapter.Icon_Model(getResources().getIdentifier(drawableName, "drawable", context.getPackageName())));
            }
        }
        initrecycler();
    }

    /**
     * Both callbacks ignore pos, so all they pass on is which grid was tapped.
     */
    private void initrecycler() {
        icons_bg_adapter = new Icons__bg_Adapter(context, icon_modelList, new Item_Getter() {
            @Override
            public void itemgetter(int pos) {
                themebg_sub = "Bg_Icon";
                sendToService();
            }
        });
        icon_background_image = new Icon_Background_Image(context, icon_modelList_bg, new Item_Getter() {
            @Override
            public void itemgetter(int pos) {
                // The background choice clears the image and gradient flags and resets the color
                // to 0; these edits wait in the editor until sendToService commits them together
                // with the theme keys, so all five values are saved in one write.
                themebg_sub = "Bg_Icon_background";
                editor.putBoolean("isCheckedImage", false);
                editor.putBoolean("isCheckedGradient", false);
                editor.putInt("Appearance_navbar_color", 0);
                sendToService();
            }
        });
        // Three columns each: 25 icons make nine rows with one in the last, and 22 backgrounds
        // make eight rows with one in the last.
        iconsbgrecycler.setLayoutManager(new GridLayoutManager(context, 3));
        iconsbgrecycler.setAdapter(icon_background_image);

        iconsrecycler.setLayoutManager(new GridLayoutManager(context, 3));
        iconsrecycler.setAdapter(icons_bg_adapter);
    }

    /**
     * commit returns only after the write, and it runs before sendBroadcast, so a receiver that
     * reads the preferences when the broadcast arrives sees the new values.
     */
    public void sendToService() {
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.commit();
        sendBroadcast(styling_navbar);
    }

    @Override
    public void onClick(View view) {
        // Only rl_back is registered with this listener, so other ids fall through.
        switch (view.getId()) {
            case R.id.rl_back:
                rl_back.startAnimation(myAnim);
                onBackPressed();
                break;
        }
    }

    AdRequest native_ad_request;
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_native_ad;

    @Override
    protected void onResume() {
        // super.onResume sits inside the try, so an exception from it or from the ad checks is
        // printed and otherwise dropped.
        try {
            super.onResume();
            icon_theme_activity = IconThemeActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order: removed ads or no connection hide the ad; a non-EEA user, or one
     * whose consent is already set, goes on to AdsProcess; anyone else gets the consent flow. For
     * example, an online EEA user with ADS_CONSENT_SET false goes to DoConsentProcess, and no ad
     * loads in this call.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else if (!ConstantMethod.isOnline(IconThemeActivity.this)) {
            HideViews();
        } else if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
            AdsProcess();
        } else if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
            AdsProcess();
        } else {
            ConstantMethod.DoConsentProcess(IconThemeActivity.this, IconThemeActivity.this);
        }
    }

    private void AdsProcess() {
        // Loads only when this flag is true; with its default of false, the ad is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * The container is made visible before the request is sent; if the view is missing, the
     * exception is caught and printed.
     */
    private void LoadAd() {
        //Load ad here
        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a loader for one unified native ad whose video starts muted; on success the small
     * layout is inflated, filled and placed in native_ad_layout, and a failure is only logged.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(IconThemeActivity.this, Constant.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified_small, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
                // Clearing first keeps a single ad view in the frame, since every resume can load
                // another ad.
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // This npa=1 bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true, asking AdMob
        // for non-personalized ads; otherwise a plain request is sent.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Registers each asset view with the ad view, fills the text fields, then sets the visibility
     * of the optional assets from null checks; setNativeAd comes last, after every view is
     * registered.
     */
    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Kept so onPause and onDestroy can destroy it.
        this.unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View ad_app_icon = adView.findViewById(R.id.ad_app_icon);
        View ad_headline = adView.findViewById(R.id.ad_headline);
        View ad_body = adView.findViewById(R.id.ad_body);
        View ad_stars = adView.findViewById(R.id.ad_stars);
        View ad_price = adView.findViewById(R.id.ad_price);
        View ad_store = adView.findViewById(R.id.ad_store);
        View ad_advertiser = adView.findViewById(R.id.ad_advertiser);
        View ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(ad_app_icon);
        adView.setHeadlineView(ad_headline);
        adView.setBodyView(ad_body);
        adView.setStarRatingView(ad_stars);
        adView.setPriceView(ad_price);
        adView.setStoreView(ad_store);
        adView.setAdvertiserView(ad_advertiser);
        adView.setCallToActionView(ad_call_to_action);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ((TextView) ad_headline).setText(nativeAd.getHeadline());
        ((TextView) ad_body).setText(nativeAd.getBody());
        ((Button) ad_call_to_action).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE, which frees its space, while the other optional assets use
        // INVISIBLE and keep theirs.
        if (nativeAd.getIcon() == null) {
            ad_app_icon.setVisibility(View.GONE);
        } else {
            ((ImageView) ad_app_icon).setImageDrawable(nativeAd.getIcon().getDrawable());
            ad_app_icon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            ad_price.setVisibility(View.INVISIBLE);
        } else {
            ad_price.setVisibility(View.VISIBLE);
            ((TextView) ad_price).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            ad_store.setVisibility(View.INVISIBLE);
        } else {
            ad_store.setVisibility(View.VISIBLE);
            ((TextView) ad_store).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            ad_stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) ad_stars).setRating(nativeAd.getStarRating().floatValue());
            ad_stars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            ad_advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) ad_advertiser).setText(nativeAd.getAdvertiser());
            ad_advertiser.setVisibility(View.VISIBLE);
        }
        ad_body.setVisibility(View.VISIBLE);
        ad_stars.setVisibility(View.VISIBLE);
        ad_advertiser.setVisibility(View.VISIBLE);
        ad_store.setVisibility(View.GONE);
        ad_price.setVisibility(View.GONE);
        adView.setNativeAd(nativeAd);
    }

    /**
     * Looks the container up here because rel_native_ad is otherwise assigned only in LoadAd.
     */
    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad stored by PopulateUnifiedNativeAdView is destroyed here, and the next onResume
        // requests a new one.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }
}
