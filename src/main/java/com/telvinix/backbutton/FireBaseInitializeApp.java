/*
 * Application class that loads the native library, sets up multidex, Mobile Ads and FastSave,
 * records whether an allowed installer installed the app, and fills Constant's ad and key fields
 * from one native string. getInstance returns the object stored in onCreate, so it is null before
 * the application has been created.
 */
package com.telvinix.backbutton;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.backbutton.Utils.Constant;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {
    public native String StringAdmobCode();

    static {
        // Runs when the class loads, before StringAdmobCode can be called.
        System.loadLibrary("native-lib");
    }

    private static FireBaseInitializeApp fire_base_app;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));
        FastSave.init(getApplicationContext());
        // The result is kept in FastSave under "GOOGLE_PLAY_STORE_USERS_ONLY".
        boolean result = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", result);
        String code = StringAdmobCode();
        // Parts 0 to 7 go to the Constant fields in order; a string with fewer than eight parts
        // makes the indexing throw ArrayIndexOutOfBoundsException.
        String[] output_values = code.split("::");
        Constant.admob_pub_id = output_values[0];
        Constant.admob_app_id = output_values[1];
        Constant.admob_banner_ad_unit = output_values[2];
        Constant.admob_interstial_ad_id = output_values[3];
        Constant.ad_mob_native_ad_id = output_values[4];
        Constant.ad_mob_rectangle_banner_ad_id = output_values[5];
        Constant.Inapp_PublicKey = output_values[6];
        Constant.firebase_key = output_values[7];
    }

    /**
     * True only when the recorded installer is one of the two listed packages; a null installer,
     * meaning none is recorded, gives false.
     */
    public static boolean verifyInstallerId(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }
}
