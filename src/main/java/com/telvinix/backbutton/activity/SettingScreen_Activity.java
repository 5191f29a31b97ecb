/*
 * The activity is the settings screen for a floating back button. It loads saved values from a
 * private SharedPreferences file into toggles, seek bars, action spinners and colour swatches, and
 * writes each change back to that file. It then broadcasts an intent with action "styling_navbar".
 * Before each broadcast it also stores a "which" marker and, for settings, a "setting_sub" tag
 * naming the option that changed. Choosing position 17 in an action spinner opens a dialog that
 * lists launcher apps; the chosen package and list index are saved per press type. FastSave flags
 * decide whether banner and interstitial ads load, and a shown interstitial delays navigation
 * until NextScreen runs with the recorded action_name.
 */
package com.telvinix.backbutton.activity;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.backbutton.Adapters.Gradient_Theme_Fragment;
import com.telvinix.backbutton.Adapters.Recycler_Adapter_Back_Btn;
import com.telvinix.backbutton.Adapters.Recycler_Adapter_Home_Btn;
import com.telvinix.backbutton.NDSpinner;
import com.telvinix.backbutton.R;
import com.telvinix.backbutton.Utils.Constant;
import com.telvinix.backbutton.Utils.ConstantMethod;
import com.telvinix.backbutton.fragment.Action_Fragment;
import com.telvinix.backbutton.fragment.Background_image_Fragment;
import com.telvinix.backbutton.fragment.Theme_Fragment;
import com.telvinix.backbutton.model.InstalledAppsData;
import com.telvinix.backbutton.other.SharePreClass;
import com.telvinix.backbutton.receiver.RecieverNotification;
import com.telvinix.backbutton.service.FloatingAccessibilityService;
import com.telvinix.backbutton.service.Floatingbtn_Service_for_Background;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingScreen_Activity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Name of the preference file that every read and write in this activity uses, including the
     * per-row reads in RvInstAdapter.onBindViewHolder.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    /**
     * Request code sent with the overlay-permission settings screen opened by
     * allowSystemAlertWindow.
     */
    private final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * Channel id shared by createNotificationChannel and the builder in notificationManager; on
     * API 26+ a notification is posted only to a channel that exists, so the two must stay equal.
     */
    private String CHANNEL_ID = "7";
    SharedPreferences sharedPreferences;
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Written to preferences by sendToServiceMain. init() reads the saved value into a local
     * variable of the same name, so this field changes only when the main toggle is clicked.
     */
    public boolean isCheckedMain;
    NDSpinner sp_singlepress;
    public TextView progress_indicator_height;
    RelativeLayout rl_back;
    /**
     * These flags mirror the option toggles. sendToService writes all seven on every call, so each
     * must hold the current saved value before any control triggers a broadcast; init loads them
     * from preferences for that reason.
     */
    private boolean isCheckedLandscape = false;
    private boolean isCheckedNotification = false;
    private boolean isCheckedLock = false;
    private boolean isCheckedPortrait = false;
    private boolean isCheckedSwipe = false;
    private boolean isCheckedVertical = false;
    private boolean isCheckedVibrate = false;

    ArrayList<String> itemnameslist = new ArrayList<>(Arrays.asList("No Action", "Setting", "Camera", "Browser", "Power summary", "Toggle down notification", "Split screen", "Voice command", "Dialer",
            "Date Time setting", "Power dialog", "Home", "Recent"));
    /**
     * Colour shared by both colour dialogs. It is the fallback when no colour is stored and holds
     * the last colour picked or previewed, whichever dialog was used.
     */
    int mColor = Color.BLACK;

    String[] permissionStringForCreation = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    CardView bottom_sheet;
    CardView bottom_sheet2;

    SeekBar backbtn_size;

    LinearLayout ll_imagebg, actionhomelongpressdouble, actionbacklongpress;
    Context mContext;
    TextView progress;


    RelativeLayout color_nav_bg, color_btn;
    Recycler_Adapter_Back_Btn recycler_adapter_back_btn;
    public String setting_sub = "";
    AdRequest interstitial_adRequest, banner_adRequest;
    AdView adView;
    RelativeLayout rel_ad_layout;
    CardView imgview_nav_bg, imgview_btn, actionselector, cv_LongClick, cv_doubleClick;
    AlertDialog.Builder builder;
    Intent mServiceIntent, styling_navbar;
    Floatingbtn_Service_for_Background floatingbackService_for_background;
    ToggleButton mainsettingtoggle, vibratetoggle, landscapetoggle, notificationtoggle, locktoggle, portraittoggle;
    SeekBar opacityseek;
    RecyclerView recycleactions, recycleactionsdoubleclick;
    Gradient_Theme_Fragment gradient_theme_fragment;
    Theme_Fragment theme_fragment;
    Background_image_Fragment background_image_fragment;
    CardView cv_singalClick, cv_btnbackground, cv_btnIcon;

    Action_Fragment action_fragment;
    private Recycler_Adapter_Home_Btn recycler_adapter_home_btn;


    /**
     * Screen width in pixels, read once at construction; onProgressChanged uses it to scale the
     * height seek bar and to derive the stored height.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;


    SharedPreferences.Editor editor;


    SharedPreferences.Editor sharedPreferenceseditor;
    NDSpinner backactionindicator, homeactionindicatordoubleclick;
    /**
     * Tells RvInstAdapter which press type the open app picker belongs to: 1 for single click, 2
     * for double click, and any other value (3 is used) for the long-press keys.
     */
    int checkSpiClick = 0;
    /**
     * Spinner delivers an onItemSelected call for its initial selection. Each flag lets that first
     * call pass without opening the app picker, so restoring a saved position of 17 does not pop
     * up the dialog.
     */
    boolean IsFirst = true, IsDouble = true, IsLong = true;
    /**
     * Launcher app list built once in initialization; every app-picker dialog gets a new adapter
     * over this same list.
     */
    ArrayList<InstalledAppsData> arrInsAppData;
    /**
     * The most recently opened app-picker dialog; the adapter dismisses it once a switch is turned
     * on.
     */
    AlertDialog dialog;
    Activity setting_screen_activity = null;

    private InterstitialAd mInterstitialAd;
    Animation myAnim;
    /**
     * Records what should happen after an interstitial closes or is skipped. NextScreen compares
     * it only against BACK, SELECT_BACKGROUND and SELECT_ICON.
     */
    String action_name = "back", BACK = "back", SELECT_BACKGROUND = "select_background", SELECT_ICON = "select_icon";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);

        // getSupportActionBar returns null when the theme has no action bar, so this line depends
        // on the activity theme providing one.
        this.getSupportActionBar().hide();

        initialization();

    }

    private void initialization() {

        // Later calls, such as the notification, service stop and broadcasts, go through mContext,
        // so it must be set before init and the listeners run.
        mContext = SettingScreen_Activity.this;

             /*-------- Load BackButton Animation----------*/
        myAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        rl_back = findViewById(R.id.rl_back);
        cv_singalClick = findViewById(R.id.cv_singalClick);
        cv_btnbackground = findViewById(R.id.cv_btnbackground);
        cv_btnIcon = findViewById(R.id.cv_btnIcon);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // getInstalledApps queries the package manager and converts every icon to a bitmap on the
        // calling thread, here the UI thread during onCreate.
        arrInsAppData = new ArrayList<>();
        arrInsAppData = getInstalledApps(SettingScreen_Activity.this);
        // The channel must exist before notificationManager posts on API 26+. Creating it here
        // covers a notification toggle tapped right after launch.
        createNotificationChannel(mContext);


        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);

        // sharedPreferenceseditor is the single editor that every later write goes through,
        // including those from listeners and the inner adapter.
        sharedPreferenceseditor = getSharedPreferences(SHARED_PREF, MODE_PRIVATE).edit();
        sharedPreferenceseditor = sharedPreferences.edit();


        // init reads saved values and attaches listeners that write through the editor, so it must
        // run after the preferences and editor are ready.
        init();
        // Only the class of this instance is used: mServiceIntent targets it, and the main
        // toggle's off branch checks whether it runs and stops it.
        floatingbackService_for_background = new Floatingbtn_Service_for_Background();
        mServiceIntent = new Intent(mContext, floatingbackService_for_background.getClass());


        // When REMOVE_ADS is set, the icon screen opens directly. Otherwise ShowInterstitialAd
        // either shows a loaded ad, whose close handler calls NextScreen, or calls NextScreen at
        // once. NextScreen reads the action_name set just before.
        cv_btnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_btnIcon.startAnimation(myAnim);
                action_name = SELECT_ICON;
                if (FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                    Select_Icon_Screen();
                else
                    ShowInterstitialAd();


            }
        });

        // Works like the icon card, but sets SELECT_BACKGROUND so NextScreen opens the background
        // screen.
        cv_btnbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_btnbackground.startAnimation(myAnim);

                action_name = SELECT_BACKGROUND;
                if (FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                    Select_Background_Screen();
                else
                    ShowInterstitialAd();

            }
        });


    }

    /**
     * Both entry points open IconThemeActivity and differ only in the checkPos extra: 1 here and 0
     * in Select_Icon_Screen.
     */
    public void Select_Background_Screen() {

        Intent intent = new Intent(SettingScreen_Activity.this, IconThemeActivity.class);
        intent.putExtra("checkPos", 1);
        startActivity(intent);

    }

    public void Select_Icon_Screen() {

        Intent intent = new Intent(SettingScreen_Activity.this, IconThemeActivity.class);
        intent.putExtra("checkPos", 0);
        startActivity(intent);

    }


    private void init() {
        ll_imagebg = findViewById(R.id.ll_imagebg);
        sp_singlepress = findViewById(R.id.sp_singlepress);

        cv_LongClick = findViewById(R.id.cv_LongClick);
        cv_doubleClick = findViewById(R.id.cv_doubleClick);

        mainsettingtoggle = findViewById(R.id.mainsettingtoggle);
        color_nav_bg = findViewById(R.id.colorpicker_nav_bg);
        color_btn = findViewById(R.id.colorpicker_btn);

        imgview_nav_bg = findViewById(R.id.imgview_nav_bg);
        imgview_btn = findViewById(R.id.imgview_btn);

        actionbacklongpress = findViewById(R.id.actionbacklongpresssetting);
        actionhomelongpressdouble = findViewById(R.id.actionhomelongpressdouble);


        progress = findViewById(R.id.progress_indicator);
        progress_indicator_height = findViewById(R.id.progress_indicator_height);

        opacityseek = findViewById(R.id.opacityseek);
        backbtn_size = findViewById(R.id.backbtn_size);

        backactionindicator = findViewById(R.id.backactionindicator);
        homeactionindicatordoubleclick = findViewById(R.id.homeactionindicatordoubleclick);

        recycleactions = findViewById(R.id.recycleactionslongpress);
        recycleactionsdoubleclick = findViewById(R.id.recycleactionsdoubleclick);

        vibratetoggle = findViewById(R.id.vibratetoggle);
        landscapetoggle = findViewById(R.id.landscapetoggle);
        notificationtoggle = findViewById(R.id.notificationtoggle);
        locktoggle = findViewById(R.id.locktoggle);
        portraittoggle = findViewById(R.id.portraittoggle);


        bottom_sheet = findViewById(R.id.bottom_sheetsetting);
        bottom_sheet2 = findViewById(R.id.bottom_sheet3setting);


        // The spinner listeners are attached here, after each spinner's saved position is set, so
        // the first callback each one receives is absorbed by its Is* flag.
        settingRecyclerviewBackBtn();

        // Loading these first means the first sendToService, whichever control triggers it, writes
        // back the stored values for untouched options instead of false defaults.
        isCheckedVibrate = sharedPreferences.getBoolean("isCheckedVibrate", false);
        isCheckedSwipe = sharedPreferences.getBoolean("isCheckedSwipe", false);
        isCheckedLandscape = sharedPreferences.getBoolean("isCheckedLandscape", false);
        isCheckedPortrait = sharedPreferences.getBoolean("isCheckedPortrait", false);
        isCheckedNotification = sharedPreferences.getBoolean("isCheckedNotification", false);
        isCheckedLock = sharedPreferences.getBoolean("isCheckedLock", false);
        isCheckedVertical = sharedPreferences.getBoolean("isCheckedVertical", false);


        findViewById(R.id.mainsettingtoggle).setVisibility(View.VISIBLE);


        //setting up toggles according to previous setup

        vibratetoggle.setChecked(sharedPreferences.getBoolean("isCheckedVibrate", false));
        // setChecked does not fire OnClickListener, so restoring the toggles sends no broadcast
        // and writes nothing.
        portraittoggle.setChecked(isCheckedPortrait);
        landscapetoggle.setChecked(isCheckedLandscape);
        notificationtoggle.setChecked(isCheckedNotification);
        locktoggle.setChecked(isCheckedLock);


        sharedPreferences.getBoolean("isCheckedMain", false);


        // Size bar range is 0 to 100 with a default of 40. Its listener is attached further down,
        // so this restore does not save or broadcast.
        backbtn_size.setMax(100);
        int init_size_progress = sharedPreferences.getInt("init_size_progress", 40);
        backbtn_size.setProgress(init_size_progress);


        // Opacity bar range is 0 to 205 with a default of 205. The listener stores progress + 50,
        // so the stored opacity spans 50 to 255; for example the default 205 gives 255.
        opacityseek.setMax(205);

        int opacity_progress = sharedPreferences.getInt("init_progress_opacity_seek", 205);

        opacityseek.setProgress(opacity_progress);


        sharedPreferences.getBoolean("isCheckedVertical", false);


        // Used only to set the main switch's checked state; the isCheckedMain field is left
        // unchanged.
        boolean isCheckedMain = sharedPreferences.getBoolean("isCheckedMain", false);

        mainsettingtoggle.setChecked(isCheckedMain);
        color_btn.setOnClickListener(this);
        color_nav_bg.setOnClickListener(this);

        vibratetoggle.setOnClickListener(this);
        landscapetoggle.setOnClickListener(this);
        notificationtoggle.setOnClickListener(this);
        locktoggle.setOnClickListener(this);
        portraittoggle.setOnClickListener(this);
        mainsettingtoggle.setOnClickListener(this);
        rl_back.setOnClickListener(this);


        cv_singalClick.setBackgroundResource(R.drawable.bluegradient);
        cv_doubleClick.setBackgroundResource(R.drawable.bluegradient);
        cv_LongClick.setBackgroundResource(R.drawable.bluegradient);


        gradient_theme_fragment = new Gradient_Theme_Fragment();
        background_image_fragment = new Background_image_Fragment();


        // Every progress change, including each step of a drag, saves the raw position for
        // restoring the bar and the offset value, then broadcasts with tag "HideOption_opacity".
        // For example, progress 100 stores "opacity_progress" 150.
        opacityseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {


                sharedPreferenceseditor.putInt("init_progress_opacity_seek", progress);
                sharedPreferenceseditor.putInt("opacity_progress", progress + 50);
                sharedPreferenceseditor.apply();
                setting_sub = "HideOption_opacity";
                sendToService();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Swatches are coloured after a 50 ms delay. The nav bar colour comes from
        // "Appearance_navbar_color" and the button colour from the literal key that colorDialog's
        // key-2 branch writes. Both fall back to mColor, which is black unless a colour was
        // already picked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int navbarcolor = sharedPreferences.getInt("Appearance_navbar_color", mColor);
                imgview_nav_bg.setCardBackgroundColor(navbarcolor);
                imgview_btn.setCardBackgroundColor(sharedPreferences.getInt("colornavbar2131361882", mColor));
                Log.v("togglesinit", sharedPreferences.getBoolean("isCheckedVibrate", false) + "," +
                        sharedPreferences.getBoolean("isCheckedSwipe", false) + "," +
                        sharedPreferences.getBoolean("isCheckedLandscape", false) + "," +
                        sharedPreferences.getBoolean("isCheckedPortrait", false) + "," +
                        sharedPreferences.getBoolean("isCheckedNotification", false)
                );

            }
        }, 50);

        // Saves the raw progress for restoring the bar and progress + 100 as "size_progress", so 0
        // to 100 maps to 100 to 200 (default 40 gives 140). It then broadcasts with tag
        // "Appearance_back_btn_size".
        backbtn_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                setting_sub = "Appearance_back_btn_size";


                sharedPreferenceseditor.putInt("init_size_progress", progress);
                sharedPreferenceseditor.putInt("size_progress", progress + 100);
                sharedPreferenceseditor.apply();
                sendToService();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Handles the back area, the option toggles and the two colour swatches registered in
        // init; each toggle case updates its flag before broadcasting.
        switch (v.getId()) {


            case R.id.rl_back:
                // onBackPressed may show an interstitial first; the activity finishes only after
                // that ad closes or is skipped.
                rl_back.startAnimation(myAnim);
                onBackPressed();
                break;


            case R.id.portraittoggle: {

                // Below API 16 the toggle changes its visual state but neither the flag nor
                // preferences change. The portrait flag is saved only through sendToService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (portraittoggle.isChecked()) {
                        isCheckedPortrait = true;
                    } else {
                        isCheckedPortrait = false;
                    }

                    setting_sub = "Option_portrait";
                    sendToService();
                }
            }
            break;


            case R.id.mainsettingtoggle: {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Turning the main switch off also clears the saved notification flag,
                    // unchecks that toggle and cancels notification 7 when it was on. It then
                    // stops the background service if it is running. In both directions
                    // sendToServiceMain saves isCheckedMain and broadcasts.
                    if (mainsettingtoggle.isChecked()) {

                        isCheckedMain = true;
                    } else {
                        isCheckedMain = false;
                        if (sharedPreferences.getBoolean("isCheckedNotification", false)) {
                            sharedPreferenceseditor.putBoolean("isCheckedNotification", false);
                            sharedPreferenceseditor.apply();
                            notificationtoggle.setChecked(false);
                            notificationManager(mContext, false);

                        }

                        if (isMyServiceRunning(floatingbackService_for_background.getClass())) {
                            mContext.stopService(mServiceIntent);
                        }


                    }
                    sendToServiceMain();

                }


            }
            break;


            case R.id.gradient_colorpker: {
            }
            break;

            // Posts or cancels the ongoing notification to match the toggle, saves the flag
            // directly, then broadcasts with tag "Option_notification".
            case R.id.notificationtoggle: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (notificationtoggle.isChecked()) {
                        isCheckedNotification = true;
                        notificationManager(mContext, isCheckedNotification);

                    } else {
                        isCheckedNotification = false;
                        notificationManager(mContext, isCheckedNotification);

                    }
                    sharedPreferenceseditor.putBoolean("isCheckedNotification", isCheckedNotification);
                    sharedPreferenceseditor.apply();

                    setting_sub = "Option_notification";

                    sendToService();
                }
            }
            break;

            // The view id becomes part of the preference key for that swatch's colour; key 1
            // selects the nav bar branch in colorDialog and key 2 the button branch.
            case R.id.colorpicker_nav_bg:

                colorDialog(R.id.colorpicker_nav_bg, 1);

                break;
            case R.id.colorpicker_btn:

                colorDialog(R.id.colorpicker_btn, 2);

                break;


            // The lock flag is saved here and again by sendToService. setting_sub is not
            // reassigned, so the broadcast carries whatever tag the previous change set.
            case R.id.locktoggle: {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (locktoggle.isChecked()) {
                        isCheckedLock = true;
                    } else {
                        isCheckedLock = false;
                    }
                    sharedPreferenceseditor.putBoolean("isCheckedLock", isCheckedLock);
                    sharedPreferenceseditor.apply();
                    sendToService();
                }
            }
            break;


            // Unlike the other toggles this case has no API check; the flag reaches preferences
            // only through sendToService.
            case R.id.vibratetoggle: {
                isCheckedVibrate = vibratetoggle.isChecked();
                setting_sub = "Option_vibration";
                sendToService();
            }
            break;


            case R.id.landscapetoggle: {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (landscapetoggle.isChecked()) {
                        isCheckedLandscape = true;
                    } else {
                        isCheckedLandscape = false;

                    }

                    setting_sub = "Option_landscape";

                    sendToService();
                }

            }
            break;


        }
    }

    /**
     * Opens the system overlay-permission page for this package only, using a "package:" URI, and
     * passes OVERLAY_PERMISSION_REQ_CODE as the request code.
     */
    public void allowSystemAlertWindow() {
        String packageName = getPackageName();
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
        startActivityForResult(myIntent, OVERLAY_PERMISSION_REQ_CODE);


    }

    /**
     * Returns true only when an enabled service matches both this app's package name and the given
     * class name; an empty list gives false. TYPES_ALL_MASK has every bit set, so services of any
     * feedback type are listed.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> enabledServices = am.getEnabledAccessibilityServiceList(AccessibilityEvent.TYPES_ALL_MASK);

        for (AccessibilityServiceInfo e : enabledServices) {
            ServiceInfo enabledServiceInfo = e.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(service.getName()))
                return true;
        }

        return false;
    }


    /**
     * Builds an ongoing notification with "hide" and "show" actions that broadcast to
     * RecieverNotification. Each action has its own intent action and request code (123 and 1234),
     * so the two PendingIntents stay separate. FLAG_CANCEL_CURRENT replaces an earlier one with
     * the same code.
     */
    private void notificationManager(Context context, Boolean checked) {
        Intent intent;
        int REQUEST_CODE = 123;
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notificaton);

        contentView.setTextViewText(R.id.titlenoty, "Hide Navigation Bar");

        intent = new Intent("hide_navbar");

        PendingIntent pendingIntentSnooze;
        intent.putExtra("hide", "hide");
        intent.setClass(mContext, RecieverNotification.class);
        pendingIntentSnooze = PendingIntent.getBroadcast(mContext, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent intenttoggle = new Intent("show_navbar");

        PendingIntent pendingIntentToggle;

        intenttoggle.putExtra("show", "show");
        intenttoggle.setClass(mContext, RecieverNotification.class);
        pendingIntentToggle = PendingIntent.getBroadcast(context, 1234, intenttoggle, PendingIntent.FLAG_CANCEL_CURRENT);

        // setPriority is called twice and the later PRIORITY_DEFAULT takes effect. The content
        // intent reopens this settings screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Hide back button")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, SettingScreen_Activity.class), 0))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .addAction(1, "hide", pendingIntentSnooze)
                .addAction(0, "show", pendingIntentToggle)
                .setOngoing(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // The builder is created in both cases, but only true posts notification 7; false cancels
        // the same id.
        if (checked) {
            notificationManager.notify(7, builder.build());
        } else {
            notificationManager.cancel(7);

        }
    }

    /**
     * On API 26+ the channel is registered with high importance. Registering the same id again on
     * each onCreate keeps the existing channel's importance.
     */
    public void createNotificationChannel(Context context) {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = "Channel is for notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }


    /**
     * id comes from the clicked swatch and forms the key "colornavbar" + id, used for both the
     * dialog's starting colour and the saved colour. key picks the swatch, the extra preference
     * writes and the setting_sub tag.
     */
    private void colorDialog(final int id, final int key) {

        ColorPickerDialogBuilder
                .with(mContext)
                .setTitle("Choose color")
                .initialColor(sharedPreferences.getInt("colornavbar" + id, mColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // Live selection changes mColor even if the dialog is later cancelled, so
                        // mColor can hold a previewed colour that was never saved.
                        mColor = selectedColor;
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        mColor = selectedColor;

                        sharedPreferenceseditor.putInt("colornavbar" + id, mColor);
                        sharedPreferenceseditor.apply();


                        // A nav bar colour clears the image and gradient flags and stores the
                        // colour under "Appearance_navbar_color", which the delayed swatch setup
                        // in init reads.
                        if (key == 1) {
                            setting_sub = "Appearance_navbar_color";
                            imgview_nav_bg.setCardBackgroundColor(selectedColor);

                            sharedPreferenceseditor.putBoolean("isCheckedImage", false);
                            sharedPreferenceseditor.putBoolean("isCheckedGradient", false);

                            sharedPreferenceseditor.putInt("Appearance_navbar_color", mColor);
                            sharedPreferenceseditor.apply();

                        } else {

                            setting_sub = "Appearance_icon_color";

                            imgview_btn.setCardBackgroundColor(selectedColor);
                            // No apply here; sendToService applies the same editor next, which
                            // commits this pending value together with the flags.
                            sharedPreferenceseditor.putInt("colornavbar2131361882", mColor);
                        }


                        sendToService();


                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();


    }


    /**
     * Only positions below width / 1.5 are accepted; larger ones are ignored without saving. The
     * percentage shown is progress * 100 / (width / 1.5), truncated. For example, with width 1080
     * the limit is 720 and progress 360 shows 50%.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

        if (progress < width / 1.5) {
            sharedPreferences.getBoolean("isCheckedVertical", false);

            int progressh = (int) ((progress * 100) / (width / 1.5));
            this.progress.setText(progressh + "%");


            sharedPreferenceseditor.putInt("init_progress", progress);


            // Stored height is progress plus a third of the width using integer division. For
            // example, width 1080 gives 360, so progress 360 stores 720.
            sharedPreferenceseditor.putInt("height_progress", progress + (width / 3));

            Log.v("progressssss", progress + "," + width);

            sharedPreferenceseditor.apply();


            setting_sub = "Appearance_height";


            // The broadcast is posted 100 ms later, so each change during a drag queues its own
            // delayed send.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendToService();

                }
            }, 100);


        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * apply updates the in-memory preferences at once and writes to disk later, so readers in the
     * same process already see "Main" and the new isCheckedMain when the broadcast is sent.
     */
    public void sendToServiceMain() {


        styling_navbar = new Intent("styling_navbar");
        sharedPreferenceseditor.putString("which", "Main");
        sharedPreferenceseditor.putBoolean("isCheckedMain", isCheckedMain);
        sharedPreferenceseditor.apply();
        mContext.sendBroadcast(styling_navbar);


    }

    /**
     * Every call rewrites all seven option flags from the fields, along with "which" = "Setting"
     * and the current setting_sub. A field that lags the saved value would overwrite it.
     */
    public void sendToService() {

        styling_navbar = new Intent("styling_navbar");
        sharedPreferenceseditor.putString("which", "Setting");
        sharedPreferenceseditor.putString("setting_sub", setting_sub);


        sharedPreferenceseditor.putBoolean("isCheckedVibrate", isCheckedVibrate);
        sharedPreferenceseditor.putBoolean("isCheckedSwipe", isCheckedSwipe);
        sharedPreferenceseditor.putBoolean("isCheckedLandscape", isCheckedLandscape);
        sharedPreferenceseditor.putBoolean("isCheckedPortrait", isCheckedPortrait);
        sharedPreferenceseditor.putBoolean("isCheckedNotification", isCheckedNotification);
        sharedPreferenceseditor.putBoolean("isCheckedVertical", isCheckedVertical);
        sharedPreferenceseditor.putBoolean("isCheckedLock", isCheckedLock);
        sharedPreferenceseditor.apply();
        mContext.sendBroadcast(styling_navbar);


    }

    /**
     * The three spinners share R.array.action_array. Their positions are saved under "back_pos"
     * (long press, picker mode 3), "double_click" (mode 2) and "single_click" (mode 1).
     */
    private void settingRecyclerviewBackBtn() {

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(mContext, R.array.action_array, R.layout.spinner_text);
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        backactionindicator.setAdapter(adapter1);
        backactionindicator.setSelection(sharedPreferences.getInt("back_pos", 0));

        backactionindicator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (IsLong) {
                    IsLong = false;

                } else {

                    // Position 17 opens the app picker only after the first, initial callback;
                    // checkSpiClick tells the adapter which press type's keys to read and write.
                    if (position == 17) {
                        checkSpiClick = 3;
                        openDialog(view);


                    }


                }


                // The position is saved on every callback, including the initial one, which writes
                // back the value just restored.
                sharedPreferenceseditor.putInt("back_pos", position);
                sharedPreferenceseditor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(mContext, R.array.action_array, R.layout.spinner_text);
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
        homeactionindicatordoubleclick.setAdapter(adapter2);
        homeactionindicatordoubleclick.setSelection(sharedPreferences.getInt("double_click", 0));
        homeactionindicatordoubleclick.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (IsDouble) {

                    IsDouble = false;
                } else {

                    if (position == 17) {

                        checkSpiClick = 2;
                        openDialog(view);
                    }



                }


                sharedPreferenceseditor.putInt("double_click", position);
                sharedPreferenceseditor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.action_array, R.layout.spinner_text);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp_singlepress.setAdapter(adapter);
        sp_singlepress.setSelection(sharedPreferences.getInt("single_click", 0));


        sp_singlepress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionlog", "" + parent.getItemAtPosition(position));


                if (IsFirst) {

                    IsFirst = false;
                } else {

                    if (position == 17) {

                        checkSpiClick = 1;
                        openDialog(view);
                    }



                }


                sharedPreferenceseditor.putInt("single_click", position);
                sharedPreferenceseditor.apply();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Each call builds a fresh adapter over the shared app list and keeps the dialog in a field so
     * the adapter can dismiss it after a choice.
     */
    public void openDialog(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View mView = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        RecyclerView rv_appListData = mView.findViewById(R.id.rv_appListData);
        rv_appListData.setLayoutManager(new LinearLayoutManager(this));
        RvInstAdapter adapter = new RvInstAdapter(this, arrInsAppData);
        rv_appListData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        builder.setView(mView);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Scans up to 5000 running services and matches by class name. On API 26 and later
     * getRunningServices reports only the caller's own services, which still covers this app's
     * service.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(5000)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service status", "Running");
                return true;
            }
        }
        Log.i("Service status", "Not running");
        return false;
    }


    /**
     * This is an inner class, so it uses the activity's preferences, editor, checkSpiClick and
     * dialog fields directly. Each row shows an app icon and name, plus a switch that is on when
     * its position equals the stored index for the current press type.
     */
    public class RvInstAdapter extends RecyclerView.Adapter<RvInstAdapter.MyInsClass> {

        ArrayList<InstalledAppsData> installedAppsList;
        Context context;

        public ListView lvAppsList;

        public String MY_PREFS_NAME = "appnotification";

        public RvInstAdapter(Context context, ArrayList<InstalledAppsData> installedAppsList) {
            this.context = context;
            this.installedAppsList = installedAppsList;

        }

        @Override
        public int getItemCount() {
            return installedAppsList.size();
        }

        @Override
        public MyInsClass onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.custom_installed_apps, parent, false);
            return new MyInsClass(view);
        }


        @Override
        public void onBindViewHolder(final MyInsClass holder, final int position) {

            holder.appIcon.setImageBitmap(installedAppsList.get(position).getAppIcon());
            holder.appName.setText(installedAppsList.get(position).getAppName());
            // The tag holds the row position; the change listener reads it back as the index to
            // store.
            holder.appswitch.setTag(position);

            SharedPreferences prefs = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
            String apppackagename = prefs.getString("apppackagename", null);
            String apppackagenameDouble = prefs.getString("apppackagenameDouble", null);
            String apppackagenameLong = prefs.getString("apppackagenameLong", null);
            int appIndex = prefs.getInt("appIndex", 0);
            int appIndexDouble = prefs.getInt("appIndexDouble", 0);
            int appIndexLong = prefs.getInt("appIndexLong", 0);

            // Mode 1 uses the plain keys, mode 2 the "Double" keys and any other mode the "Long"
            // keys. A switch is set only when that mode's package string has been saved.
            if (checkSpiClick == 1) {
                if (apppackagename != null) {
                    if (appIndex == position) {
                        holder.appswitch.setChecked(true);
                    } else {
                        holder.appswitch.setChecked(false);
                    }

                }

            } else if (checkSpiClick == 2) {

                if (apppackagenameDouble != null) {
                    if (appIndexDouble == position) {
                        holder.appswitch.setChecked(true);
                    } else {
                        holder.appswitch.setChecked(false);
                    }

                }

            } else {
                if (apppackagenameLong != null) {

                    if (appIndexLong == position) {
                        holder.appswitch.setChecked(true);
                    } else {
                        holder.appswitch.setChecked(false);
                    }

                }

            }


            // Tapping the row body only shows the package name in a toast; the choice is made with
            // the switch.
            holder.rl_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String packageName = installedAppsList.get(position).getPackageName();

                    Toast.makeText(context, packageName, Toast.LENGTH_SHORT).show();
                }
            });

            // Only switching on saves anything: it stores the package and index under the keys for
            // the current mode, refreshes the list and closes the dialog. Switching off writes
            // nothing.
            holder.appswitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int index = (int) compoundButton.getTag();
                    if (checkSpiClick == 1) {

                        if (b == true) {

                            sharedPreferenceseditor.putString("apppackagename", installedAppsList.get(position).getPackageName());
                            sharedPreferenceseditor.putInt("appIndex", index);
                            sharedPreferenceseditor.apply();
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }

                    } else if (checkSpiClick == 2) {
                        if (b == true) {

                            sharedPreferenceseditor.putString("apppackagenameDouble", installedAppsList.get(position).getPackageName());
                            sharedPreferenceseditor.putInt("appIndexDouble", index);
                            sharedPreferenceseditor.apply();
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }

                    } else {


                        if (b == true) {

                            sharedPreferenceseditor.putString("apppackagenameLong", installedAppsList.get(position).getPackageName());
                            sharedPreferenceseditor.putInt("appIndexLong", index);
                            sharedPreferenceseditor.apply();
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }

                    }

                }
            });

        }

        public void update(ArrayList<InstalledAppsData> addAppList) {
            installedAppsList = addAppList;
            notifyDataSetChanged();
        }

        /**
         * Item ids are plain positions, so they do not follow an app if the list is replaced
         * through update.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type gives every row its own type, so RecyclerView
         * does not reuse one position's holder for another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class MyInsClass extends RecyclerView.ViewHolder {

            public Switch appswitch;
            public ImageView appIcon;
            public TextView appName;
            RelativeLayout rl_list;

            RelativeLayout main_layout1;

            public MyInsClass(View itemView) {
                super(itemView);

                appswitch = itemView.findViewById(R.id.appswitch);
                appIcon = itemView.findViewById(R.id.appIconInsApp);
                appName = itemView.findViewById(R.id.appNameIns);
                main_layout1 = itemView.findViewById(R.id.main_layout);
                rl_list = itemView.findViewById(R.id.rl_list);
            }
        }
    }

    /**
     * Lists activities that handle MAIN with category LAUNCHER, one entry per activity, so an app
     * with several launcher activities appears more than once. Each entry carries a bitmap icon
     * and a flag read from SharePreClass under its package name, defaulting to false.
     */
    public ArrayList<InstalledAppsData> getInstalledApps(Activity context) {
        PackageManager pm = context.getPackageManager();

        // Query every activity that handles MAIN with category LAUNCHER

        Intent i = new Intent(Intent.ACTION_MAIN, null);

        i.addCategory(Intent.CATEGORY_LAUNCHER);

        /*
         * queryIntentActivities will return the list of activities.
         * It will return all installed apps having category LAUNCHER
         */
        List<ResolveInfo> ril = pm.queryIntentActivities(i, 0);

        ArrayList<InstalledAppsData> arrayList = new ArrayList<InstalledAppsData>();

        for (ResolveInfo ri : ril) {
            String PackageName;
            String AppName;
            Drawable AppIcon;
            boolean IsEnabled;
            // Updated system apps and ordinary apps skip this app's own package. The plain
            // system-app branch adds every entry; FLAG_SYSTEM is bit 0, so the mask there equals 1
            // exactly when the flag is set.
            if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
            // Updated system app
            {
                PackageName = ri.activityInfo.packageName;
                AppName = ri.loadLabel(context.getPackageManager()).toString();
                AppIcon = ri.loadIcon(context.getPackageManager());
                IsEnabled = SharePreClass.getInstance().getBooleanValueFromPreference(PackageName, false, context);

                if (!PackageName.equalsIgnoreCase(context.getPackageName())) {
                    InstalledAppsData temp_app = new InstalledAppsData(PackageName,
                            AppName, drawableToBitmap(AppIcon),
                            IsEnabled);
                    arrayList.add(temp_app);

                }
            } else if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
            // System App
            {
                PackageName = ri.activityInfo.packageName;
                AppName = ri.loadLabel(context.getPackageManager()).toString();
                AppIcon = ri.loadIcon(context.getPackageManager());
                IsEnabled = SharePreClass.getInstance().getBooleanValueFromPreference(PackageName, false, context);

                InstalledAppsData temp_app = new InstalledAppsData(PackageName,
                        AppName, drawableToBitmap(AppIcon),
                        IsEnabled);
                arrayList.add(temp_app);
            } else {
                PackageName = ri.activityInfo.packageName;
                AppName = ri.loadLabel(context.getPackageManager()).toString();
                AppIcon = ri.loadIcon(context.getPackageManager());
                IsEnabled = SharePreClass.getInstance().getBooleanValueFromPreference(PackageName, false, context);

                if (!PackageName.equalsIgnoreCase(context.getPackageName())) {
                    InstalledAppsData temp_app = new InstalledAppsData(PackageName,
                            AppName, drawableToBitmap(AppIcon),
                            IsEnabled);
                    arrayList.add(temp_app);

                }
            }
        }
        //Sort List in Ascending Order
        Collections.sort(arrayList, new Comparator<InstalledAppsData>() {
            // Sorts by app label ignoring case, so "camera" and "Calendar" order as if both were
            // lower case.
            public int compare(InstalledAppsData v1, InstalledAppsData v2) {
                return v1.getAppName().compareToIgnoreCase(v2.getAppName());
            }
        });
        return arrayList;
    }

    // Drawable to Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is.
        if (drawable instanceof BitmapDrawable) {
            return (((BitmapDrawable) drawable).getBitmap());
        }
        // Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size. A
        // drawable reporting width or height of zero or less, such as a ColorDrawable, makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Ad setup is wrapped so a failure is only logged. The accessibility check runs on every
     * resume, including after returning from system settings.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            setting_screen_activity = SettingScreen_Activity.this;


            AdMobConsent();

        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean mAccessibilityEnabled = isAccessibilityServiceEnabled(getApplicationContext(), FloatingAccessibilityService.class);

        Log.v("navigationcustom", mAccessibilityEnabled + "");

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so the screen cannot be used until the service is enabled.
        if (!mAccessibilityEnabled) {
            finishAffinity();
            Toast.makeText(SettingScreen_Activity.this, "Start service to access given features!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Ads load only when REMOVE_ADS is false and the device is online. A non-EEA user, or an EEA
     * user whose consent is already set, goes to AdsProcess; an EEA user without consent goes
     * through the consent flow instead.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {

            if (!ConstantMethod.isOnline(SettingScreen_Activity.this))
                HideViews();
            else {
                if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    AdsProcess();
                } else {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        ConstantMethod.DoConsentProcess(SettingScreen_Activity.this, SettingScreen_Activity.this);
                    }
                }
            }
        }
    }

    /**
     * Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise the banner area is
     * hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false))
            LoadAd();
        else
            HideViews();
    }

    private void LoadAd() {
        try {
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            Load_Interstitial_Banner_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * When SHOW_NON_PERSONALIZE_ADS is set, both requests carry the AdMob extra "npa" = "1", which
     * asks for non-personalized ads.
     */
    private void Load_Interstitial_Banner_Ad() {
        try {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // A new AdView is created and added on each call; onPause destroys and removes it, so
            // each resume adds one fresh banner.
            adView = new AdView(this);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(adView, params);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }


                // Closing the interstitial continues the navigation that was deferred by
                // ShowInterstitialAd.
                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    super.onAdClosed();
                    NextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad width in dp is the pixel width divided by density; for example, 1080 px at density
     * 2.625 gives 411 dp, used for an adaptive banner in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Each pause destroys the banner and takes it out of the layout; the next onResume builds a
     * new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.destroy();
            rel_ad_layout.removeView(adView);
        }
    }

    /**
     * When no interstitial exists (for example offline, ads removed or consent pending) or one is
     * not loaded yet, NextScreen runs at once, so navigation does not wait for an ad.
     */
    private void ShowInterstitialAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    /**
     * Dispatches on action_name; any other value does nothing.
     */
    public void NextScreen() {

        /*-------- Back Button ----------*/
        if (action_name.equals(BACK)) {
            finish();
        } else if (action_name.equals(SELECT_BACKGROUND)) {
            Select_Background_Screen();
        } else if (action_name.equals(SELECT_ICON)) {
            Select_Icon_Screen();
        }
    }

    /**
     * action_name is set to BACK before a possible ad, so NextScreen finishes the activity once
     * the ad closes.
     */
    @Override
    public void onBackPressed() {
        action_name = BACK;
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false))
            finish();
        else
            ShowInterstitialAd();
    }


}
