/*
 * Static settings shared across the app: the asset font name, FastSave preference keys,
 * notification texts, link prefixes and ad or billing identifiers. The consent code in
 * ConstantMethod writes three of the keys, and its dialogs and link helpers read the font name and
 * links. Fields with no initializer stay null until assigned at runtime.
 */
package com.telvinix.backbutton.Utils;

public class Constant {
    /**
     * File name under the assets folder, loaded with Typeface.createFromAsset by each dialog
     * builder in ConstantMethod; renaming the asset without changing this breaks every dialog.
     */
    public static String roboto_font_path = "Roboto-Regular.ttf";

    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";
    /**
     * FastSave boolean keys; every consent branch in ConstantMethod writes REMOVE_ADS,
     * SHOW_NON_PERSONALIZE_ADS and ADS_CONSENT_SET together.
     */
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    
    public static  String fire_base_morning_message="Back Button Gesture Can Let You Continue Use Your Phone With Simulating The System Button. Click Here.";
    public static  String fire_base_evening_message="Your Physical Home Button Is Dead Or Broken ? This App Can Help You. Click Here.";
    public static String Inapp_PublicKey;
    public static String remove_ads_sku = "ad.free";

    public static String more_url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    /**
     * Prefix only: RateApp, GoToApp and ShareApp append a package id to it to build the full store
     * link.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String privacy_policy_url = "https://policy-host.example/PrivacyPolicy.html";

    public static String firebase_key;
    /**
     * Passed as the single publisher id in both consent requests.
     */
    public static String admob_pub_id;
    public static String admob_app_id;
    public static String admob_interstial_ad_id;
    public static String admob_banner_ad_unit;
    public static String ad_mob_rectangle_banner_ad_id;
    public static String ad_mob_native_ad_id;
}
