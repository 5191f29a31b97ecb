/*
 * Shows a draggable, round floating button as an overlay and turns taps, double taps and long
 * presses on it into global actions, activity launches or device toggles, each chosen by an
 * integer code stored in SharedPreferences. When the main switch preference is on,
 * onServiceConnected builds the overlay in two steps: mainView, then topLeftView. topLeftView is a
 * top-left anchor window whose screen position lets onTouch convert raw finger coordinates into
 * window coordinates while dragging. onTouch tells a click, double click, long press and drag
 * apart, and after a drag it can slide the button to the nearest side. The styling_navbar receiver
 * rereads the "which", "setting_sub" and "theme_sub" keys to apply one appearance change in place
 * or to rebuild the overlay. Most state (the preferences, the window manager and the overlay
 * views) lives in fields shared by all these paths.
 */
package com.telvinix.backbutton.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvinix.backbutton.R;
import com.telvinix.backbutton.activity.LockPermiActivity;
import com.telvinix.backbutton.other.cameraSetting;
import com.telvinix.backbutton.receiver.MyAdminReceiver;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements View.OnTouchListener so that one onTouch method handles gestures for every button row
 * that registers this service as its touch listener.
 */
public class FloatingAccessibilityService extends AccessibilityService implements View.OnTouchListener {
    WindowManager windowManager;
    FrameLayout main_fl;
    CardView main_cl;
    /**
     * main_ll is the vertical row container placed over the background image; back_ll is the
     * button cell that mainView builds and that gets both the long-click listener and the touch
     * listener.
     */
    LinearLayout main_ll, back_ll, home_ll, task_ll;
    /**
     * Screen size in pixels, read from the display metrics each time mainView runs; the snap
     * animation in onTouch uses these as its horizontal limits.
     */
    public int mWidth;
    public int mHeight;
    /**
     * Created in mainView on the thread that runs it. The snap worker threads post each window
     * update through it, so the WindowManager calls run on that thread instead of on the workers.
     */
    Handler mHandler;
    Vibrator vibrator;

    /**
     * Order matters here: the preferences must be loaded before the receivers are registered and
     * before mainView, since all of them read sharedPreferences. mainView must also run before
     * topLeftView, because mainView sets LAYOUT_FLAG, which topLeftView uses as its window type.
     */
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Log.v("servicestartedhere", "servicestartedhere");

        // The editor is kept in a field so that styling_navbar can write flags such as
        // icon_background_indicator back to the same file.
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("styling_navbar");
        // Listens for the "styling_navbar" action that carries appearance changes; onDestroy
        // unregisters it.
        registerReceiver(styling_navbar, intentFilter);
        // The receiver registered here has an empty onReceive, so broadcasts of this action reach
        // it without changing anything; onDestroy undoes the registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                powerMenuReceiver, new IntentFilter("comtochange.exampletochange.floatingnavigationbartochange.ACCESSIBILITY_ACTION"));
        // Without the main switch preference no overlay is created, and the service only keeps its
        // receivers until a "Main" broadcast turns it on.
        if (sharedPreferences.getBoolean("isCheckedMain", false)) {
            mainView();
            topLeftView();
        }

        // isInit makes sure the service info is replaced only once per connection; onInterrupt
        // clears it, so a later onServiceConnected applies the configuration again.
        if (!isInit) {
            //	SET UP CONFIGURATION
            AccessibilityServiceInfo accessibilityServiceInfo = new AccessibilityServiceInfo();
            //	TYPE OF EVENT THE SERVICE IS INTERESTED IN
            accessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
            //	ALL FEEDBACK TYPES
            accessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
            //	MINIMUM TIME THAT CAN PASS BEFORE ANY TWO CONSECUTIVE FEEDBACK NOTIFICATIONS
            accessibilityServiceInfo.notificationTimeout = 100;
            // setServiceInfo replaces the service's configuration at runtime, so from here on only
            // notification state change events are delivered to onAccessibilityEvent.
            setServiceInfo(accessibilityServiceInfo);

            isInit = true;
        }
    }


    AudioManager audioManager;
    WifiManager wifiManager;
    ImageView imgOverLayButton, imgOverLayButton2, imgOverLayButton3;
    /**
     * File names found under the navbar_images asset folder by setupassets; the "image_pos"
     * preference is used as an index into this array to choose the background bitmap.
     */
    String[] imagepath;
    AssetManager assetManager;

    /**
     * Match-parent params for main_ll so that the row fills the whole square window that main_fl
     * occupies.
     */
    LinearLayout.LayoutParams mainLinearParam;
    public GradientDrawable gradientDrawable;
    RelativeLayout movablerel;
    private boolean accessClick = true;

    View testItem;


    ImageView bg_imageview;
    /**
     * Number of quick taps counted within the current 180 ms window in onTouch; the delayed
     * runnable reads it to choose a single or double action and then sets it back to 0.
     */
    public int clicked = 0;
    private boolean closing = false;
    /**
     * current and prev hold System.currentTimeMillis() divided by 100, so they count tenths of a
     * second; dif is the press length in those units, e.g. a down at 12,340 ms and an up at 12,780
     * ms give prev 123, current 127 and dif 4.
     */
    int current = 0;
    int prev = 0;
    int dif = 0;

    /**
     * An ARGB value of 0 is fully transparent; it is used to clear the background color when a
     * gradient image is shown.
     */
    int transparent = 0;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * True once the service info has been applied in onServiceConnected.
     */
    private boolean isInit = false;

    /**
     * Empty overlay pinned to the top-left corner of the window area. Its position on screen
     * equals the offset between screen coordinates and overlay window coordinates, and onTouch
     * subtracts that offset when moving main_fl.
     */
    private View topLeftView;
    /**
     * Window y of the button saved when a snap to the left or the right edge starts.
     */
    private int leftYValue = 0;
    private int rightYValue = 0;

    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";

    /**
     * Window type for the overlays; mainView picks it by API level, and topLeftView relies on it
     * already being set.
     */
    private int LAYOUT_FLAG;


    /**
     * Gesture thresholds: a press shorter than 200 ms counts as a click and one shorter than 1500
     * ms as a long press, but only while the finger stays within 15 dp, since distance() returns
     * dp.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private static final int MAX_LONG_CLICK_DURATION = 1500;
    private static final int MAX_CLICK_DISTANCE = 15;

    /**
     * Start time and view-local coordinates of the current press, recorded on ACTION_DOWN.
     */
    private long pressStartTime;
    private float pressedX;
    private float pressedY;

    /**
     * Starts true on each ACTION_DOWN and becomes false once the finger has moved more than
     * MAX_CLICK_DISTANCE dp; after that the gesture can no longer be a click or a long press.
     */
    private boolean stayedWithinClickDistance;
    /**
     * Value of the "isCheckedLock" preference. While it is true, ACTION_MOVE does not reposition
     * the button; it is refreshed on every ACTION_DOWN and on every styling broadcast.
     */
    Boolean lockcheck;

    /**
     * Used to check whether MyAdminReceiver is an active device admin and, if it is, to lock the
     * screen at once.
     */
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;


    private LinearLayout buttonBack;
    private LinearLayout imgClose;
    private ViewGroup.LayoutParams imgTopViewParam;
    private ViewGroup.LayoutParams buttonViewParam;

    /**
     * Offset from the finger's raw position to the button's top-left corner on screen, captured at
     * ACTION_DOWN so that the button keeps the same grip point while it is dragged.
     */
    private float dX, dY;
    /**
     * Default tint for the back icon when no color preference is stored.
     */
    int mColor = Color.BLACK;
    /**
     * Screen position of main_ll at ACTION_DOWN; ACTION_MOVE compares against it to ignore moves
     * that have not yet shifted the button.
     */
    private int originalXPos;
    private int originalYPos;
    /**
     * Set once a drag has actually moved the window; only then does ACTION_UP run the snap-to-side
     * animation.
     */
    private boolean moving;

    String[] permissionStringForCreation = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * Registered with LocalBroadcastManager in onServiceConnected; because the body is empty,
     * receiving the action has no effect.
     */
    private BroadcastReceiver powerMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    /**
     * Only logs the new orientation. The overlay is not rebuilt here, so mWidth and mHeight keep
     * the values measured by the last mainView call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v("MainService", "onConfigurationChanged");
        Log.v("MainService", "Orientation is: " + (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "unknown"));

    }

    FrameLayout mfraFrameLayout;


    /**
     * Inflates layout_custom_btns into a full-width bar of navdimen height and adds a zero-size
     * top-left anchor beside it. Both happen only on API 26 and up; on older versions the method
     * adds nothing. Both movablerel and testItem end up pointing to the same inflated view.
     */
    private void initNavBar()
    {
        mfraFrameLayout = new FrameLayout(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_ACCESSIBILITY_OVERLAY is a window type that an accessibility service can add
            // from its own context; NOT_FOCUSABLE together with NOT_TOUCH_MODAL lets touches
            // outside the bar reach the apps below.
            params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = (int) getResources().getDimension(R.dimen.navdimen);

            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;


            LayoutInflater.from(this).inflate(R.layout.layout_custom_btns, mfraFrameLayout);

            windowManager.addView(mfraFrameLayout, params);
            topLeftView = new View(this);
            // The anchor uses TYPE_APPLICATION_OVERLAY rather than the accessibility type, so
            // adding it depends on the app's overlay permission.
            WindowManager.LayoutParams localLayoutParams1 = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            localLayoutParams1.gravity = Gravity.TOP | Gravity.LEFT;
            localLayoutParams1.x = 0;
            localLayoutParams1.y = 0;
            // Width and height are forced to 0 after the constructor's WRAP_CONTENT, so the anchor
            // covers no pixels while its position can still be read.
            localLayoutParams1.width = 0;
            localLayoutParams1.height = 0;
            windowManager.addView(topLeftView, localLayoutParams1);
            movablerel = mfraFrameLayout.findViewById(R.id.movablerel);

            testItem = mfraFrameLayout.findViewById(R.id.movablerel);
            Log.v("servicestartedhere", "serviceinithere");
        }
    }


    /**
     * Builds and shows the floating button: a square FrameLayout window holding a background
     * ImageView and a row with the back icon, sized, colored and faded from the preferences. The
     * background is applied in a fixed order (icon background image, then asset bitmap, then
     * gradient), so the last enabled source wins. It assumes sharedPreferences and windowManager
     * are already set, and callers remove any earlier main_fl first, since this method always adds
     * a new window.
     */
    public void mainView() {

        // Must run before the image branch below, which indexes imagepath.
        setupassets();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;
        // The Handler is bound to the looper of the calling thread; the lifecycle callbacks and
        // receivers that call mainView run on the main thread, so the snap animation's posts land
        // there.
        mHandler = new Handler();
        main_fl = new FrameLayout(this);
        main_cl = new CardView(this);
        main_ll = new LinearLayout(this);
        // Weight sum 3 matches the weight of 3 given to back_ll, so the single button cell fills
        // the whole row.
        main_ll.setWeightSum(3);

        back_ll = new LinearLayout(this);

        bg_imageview = new ImageView(this);
        bg_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bg_imageview.setAdjustViewBounds(true);
        bg_imageview.setMaxHeight(-1);
        bg_imageview.setMaxHeight(-1);


        // The rest of the class casts this background to GradientDrawable to recolor it, here in
        // mainView and in styling_navbar, so image_bg_round_shape must stay a shape drawable or
        // those casts will throw.
        bg_imageview.setBackground(getResources().getDrawable(R.drawable.image_bg_round_shape));

        // The receiver writes -1 to icon_background_indicator when the user picks a plain color,
        // an image or a gradient; any other value, including the default 0, shows the stored icon
        // background resource, or bg_1 if none is stored.
        if (sharedPreferences.getInt("icon_background_indicator", 0) != -1) {
            bg_imageview.setImageResource(sharedPreferences.getInt("icon_background", R.drawable.bg_1));
        }

        main_ll.setOrientation(LinearLayout.VERTICAL);
        // Placeholder size in pixels; the window params set further down decide the real size of
        // main_fl.
        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(100, 100);
        mainLinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A local with the same name hides the buttonViewParam field; only back_ll uses these
        // params.
        LinearLayout.LayoutParams buttonViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonViewParam.gravity = Gravity.CENTER;
        main_fl.setLayoutParams(relativeParams);
        main_ll.setLayoutParams(mainLinearParam);

        // Equal padding of one 8sdp dimension on all four sides keeps the icon centered and inset
        // from the round edge.
        back_ll.setPadding((int) getResources().getDimension(R.dimen._8sdp), (int) (getResources().getDimension(R.dimen._8sdp)), (int) (getResources().getDimension(R.dimen._8sdp)), (int) (getResources().getDimension(R.dimen._8sdp)));
        back_ll.setGravity(Gravity.CENTER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rippleDrawable = (RippleDrawable) back_ll.getBackground();
            }

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);

        }


        // A weight of 3 against the row's weight sum of 3 lets back_ll take all the space in
        // main_ll.
        buttonViewParam.weight =3;
        back_ll.setLayoutParams(buttonViewParam);


        // configureBackButton creates imgOverLayButton, so it has to run before the icon is added
        // to back_ll on the next line.
        configureBackButton();
        back_ll.addView(imgOverLayButton);
        main_cl.setRadius(20);
        // FrameLayout draws its children in the order they were added, so adding bg_imageview
        // before main_ll keeps the background under the icon.
        main_fl.addView(bg_imageview);
        main_ll.addView(back_ll);




        // The WifiManager and AudioManager are fetched through the application context and kept
        // for the wifi toggle and volume-up actions.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        mDevicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        // Names the admin receiver that isAdminActive checks before lockNow is allowed.
        mComponentName = new ComponentName(this, MyAdminReceiver.class);
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on, and TYPE_PHONE is used
        // below that; topLeftView reuses this value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL passes
        // touches outside the 100 by 100 window through to it.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(100, 100,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        localLayoutParams.gravity = Gravity.TOP | Gravity.START;
        localLayoutParams.x = 0;
        // The button starts at the left edge with its top at mid-height; for example, a display
        // 2,000 px tall gives y = 1,000.
        localLayoutParams.y = windowManager.getDefaultDisplay().getHeight() / 2;


        main_fl.addView(main_ll);
        windowManager.addView(main_fl, localLayoutParams);

        // getLayoutParams returns the WindowManager params of the newly added window. Both sides
        // get "size_progress" (150 px by default), so the button stays square, and
        // updateViewLayout applies the change.
        WindowManager.LayoutParams localLayoutParams2 = (WindowManager.LayoutParams) main_fl.getLayoutParams();
        localLayoutParams2.width = sharedPreferences.getInt("size_progress", 150);
        localLayoutParams2.height = sharedPreferences.getInt("size_progress", 150);

        windowManager.updateViewLayout(main_fl, localLayoutParams2);

        ((GradientDrawable) bg_imageview.getBackground()).setColor(sharedPreferences.getInt("Appearance_navbar_color", Color.TRANSPARENT));
        // The icon tint and icon resource come from their own preference keys; the icon resource
        // id is stored as an int and defaults to ic_back_1.
        imgOverLayButton.setColorFilter(sharedPreferences.getInt("colornavbar2131361882", mColor));
        imgOverLayButton.setImageResource(sharedPreferences.getInt("icon_back", R.drawable.ic_back_1));


        // An enabled asset image replaces the icon background image set earlier in this method.
        if (sharedPreferences.getBoolean("isCheckedImage", false)) {

            InputStream istr;
            Bitmap bmp;

            try {
                // "image_pos" must be a valid index into imagepath; an out-of-range index throws
                // ArrayIndexOutOfBoundsException, which the IOException catch below does not
                // cover.
                istr = assetManager.open("navbar_images/" + imagepath[sharedPreferences.getInt("image_pos", 0)]);
                // BitmapFactory.decodeStream returns null for data it cannot decode, and
                // setImageBitmap(null) then clears the image.
                bmp = BitmapFactory.decodeStream(istr);
                istr.close();

                bg_imageview.setImageBitmap(bmp);


            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.v("imageformservice", "imageformservice," + sharedPreferences.getInt("image_pos", 0));
        }


        // Runs after the image branch, so when both flags are on, the gradient is what stays
        // visible.
        if (sharedPreferences.getBoolean("isCheckedGradient", false) == true) {


            // Missing color keys default to 0, the fully transparent color, and a missing shape
            // type defaults to a linear gradient.
            colorOne = sharedPreferences.getInt("colorone", 0);
            colortwo = sharedPreferences.getInt("colortwo", 0);
            colorthree = sharedPreferences.getInt("colorthree", 0);
            shapetype = sharedPreferences.getInt("shapetype", GradientDrawable.LINEAR_GRADIENT);


            gradientDrawable = new GradientDrawable();
            // setColors is only available from API 16 on; below that the drawable gets no colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
            }
            gradientDrawable.setGradientType(shapetype);
            // The radius of 80 px only affects radial gradients, and the OVAL shape matches the
            // round background.
            gradientDrawable.setGradientRadius(80);
            gradientDrawable.setShape(GradientDrawable.OVAL);

            bg_imageview.setImageDrawable(gradientDrawable);


        }


        // "opacity_progress" runs from 0 to 255 and is mapped to an alpha from 0 to 1; for
        // example, 128 gives about 0.50. Because a child's alpha multiplies with its parent's,
        // bg_imageview then shows at about 0.50 × 0.50 ≈ 0.25. The defaults of 255 and 250 only
        // matter when the key is missing.
        main_fl.setAlpha((float) sharedPreferences.getInt("opacity_progress", 255) / 255.0f);
        bg_imageview.setAlpha((float) sharedPreferences.getInt("opacity_progress", 250) / 255.0f);
        main_ll.setAlpha((float) sharedPreferences.getInt("opacity_progress", 250) / 255.0f);


    }


    /**
     * Adds an empty FrameLayout at the top-left of the overlay area with WRAP_CONTENT size, so it
     * takes no visible space. onTouch reads its screen location as the origin of window
     * coordinates. Each call creates a new view and overwrites the field, so callers remove the
     * old one first through RemovingNavView.
     */
    public void topLeftView() {

        topLeftView = new FrameLayout(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Requests stable, fullscreen and immersive system UI flags on the anchor view.
                topLeftView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);


            }


        }

        WindowManager.LayoutParams localLayoutParams1 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        localLayoutParams1.gravity = Gravity.TOP | Gravity.LEFT;
        localLayoutParams1.x = 0;
        localLayoutParams1.y = 0;
        // Uses the LAYOUT_FLAG chosen in mainView, so mainView must already have run.
        windowManager.addView(topLeftView, localLayoutParams1);


    }

    /**
     * Creates the back icon and attaches the long-press mapping. "back_pos" codes: 1 back, 2
     * settings, 3 camera screen, 4 web search, 5 battery usage, 6 quick settings, 7 notifications,
     * 8 voice command, 9 dialer, 10 clock, 11 power dialog, 12 home, 13 recents, 14 lock, 15 wifi
     * toggle, 16 volume up, 17 launch app. 0 or any other value does nothing.
     */
    private void configureBackButton() {

        imgOverLayButton = new ImageView(this);
        imgOverLayButton.setImageResource(R.drawable.ic_back_1);


        // Since onTouch consumes every event by returning true, the view's built-in long-press
        // detection never runs; this listener is reached when onTouch calls performLongClick for a
        // press between 200 and 1500 ms.
        back_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                // Code 0, the default, means no long-press action is assigned.
                if (sharedPreferences.getInt("back_pos", 0) != 0) {

                    if (sharedPreferences.getInt("back_pos", 0) == 1) {

                        performGlobalAction(GLOBAL_ACTION_BACK);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 2) {


                        Intent Setting_intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        Setting_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a service context and not from an activity.
                        startActivity(Setting_intent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 3) {

                        openCameraActivity();

                    } else if (sharedPreferences.getInt("back_pos", 0) == 4) {


                        Intent Search_intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        Search_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(Search_intent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 5) {


                        Intent Batteryuse_intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        Batteryuse_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(Batteryuse_intent);


                    } else if (sharedPreferences.getInt("back_pos", 0) == 6) {

                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 7) {

                        performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 8) {


                        Intent voicerec_intent = new Intent(Intent.ACTION_VOICE_COMMAND);
                        voicerec_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            // Any exception from starting the voice command activity, such as when
                            // no activity handles the action, ends in a short toast.
                            startActivity(voicerec_intent);
                        } catch (Exception e) {

                            Toast.makeText(FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                        }


                    } else if (sharedPreferences.getInt("back_pos", 0) == 9) {


                        Intent dial_intent = new Intent(Intent.ACTION_DIAL);
                        dial_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(dial_intent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 10) {


                        Intent clock_intent = new Intent(Intent.ACTION_QUICK_CLOCK);
                        clock_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(clock_intent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 11) {

                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 12) {


                        performGlobalAction(GLOBAL_ACTION_HOME);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 13) {


                        performGlobalAction(GLOBAL_ACTION_RECENTS);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 14) {


                        // The static isAdmin flag on LockPermiActivity is refreshed before use;
                        // lockNow needs an active device admin, so without one the permission
                        // screen opens instead.
                        LockPermiActivity.isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                        if (LockPermiActivity.isAdmin) {
                            mDevicePolicyManager.lockNow();
                        } else {
                            openLockActivity();
                        }
                    } else if (sharedPreferences.getInt("back_pos", 0) == 15) {


                        // Toggles wifi based on the current state and shows a toast that names the
                        // new state requested.
                        if (wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(false);
                            Toast.makeText(FloatingAccessibilityService.this, "Turn off wifi", Toast.LENGTH_SHORT).show();

                        } else {
                            wifiManager.setWifiEnabled(true);
                            Toast.makeText(FloatingAccessibilityService.this, "Turn on wifi", Toast.LENGTH_SHORT).show();

                        }
                    } else if (sharedPreferences.getInt("back_pos", 0) == 16) {

                        // Raises the music stream by one step and shows the system volume panel.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 17) {
                        // Each gesture reads its own package key: "apppackagenameLong" here,
                        // "apppackagename" for a single tap and "apppackagenameDouble" for a
                        // double tap.
                        String packageName = sharedPreferences.getString("apppackagenameLong", null);
                        if (packageName != null) {
                            PackageManager pm = getPackageManager();
                            Intent launchIntent;
                            try {
                                // getLaunchIntentForPackage returns null for a package with no
                                // launcher activity, and in that case nothing is started.
                                launchIntent = pm.getLaunchIntentForPackage(packageName);
                                if (launchIntent != null) {
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startActivity(launchIntent);
                                }

                            } catch (ActivityNotFoundException e) {
                                //Activity not found
                            }
                        }
                    }


                }
                // Returning true marks the long click as handled, whatever the code was.
                return true;

            }
        });


        // This service's onTouch receives every touch on the back cell, which is where clicks,
        // drags and long presses are told apart.
        back_ll.setOnTouchListener(this);


    }

    /**
     * Builds a home icon; a tap vibrates if enabled and then goes home, and a long press reads
     * "home_pos". The codes differ from back_pos: here 1 is settings, 2 camera, 3 search, 4
     * battery, 5 quick settings, 6 notifications, 7 voice, 8 dialer, 9 clock and 10 power dialog,
     * while 11 to 16 do nothing.
     */
    private void configureHomeButton() {
        imgOverLayButton2 = new ImageView(this);
        imgOverLayButton2.setImageResource(R.drawable.ic_home_1);

        home_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap action runs only on API 21 and up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                        if (sharedPreferences.getBoolean("isCheckedVibrate", false) == true) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // VibrationEffect.createOneShot exists from API 26 on; older
                                // devices use the deprecated vibrate(long) for the same 200 ms
                                // pulse.
                                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(200);
                            }
                        }

                        performGlobalAction(GLOBAL_ACTION_HOME);


                    }
                }


            }
        });


        // Routes home_ll touches through the shared onTouch gesture handler.
        home_ll.setOnTouchListener(this);


        // A long press on home looks up "home_pos" on every press, so a preference change takes
        // effect without rebuilding the view.
        home_ll.setOnLongClickListener(

                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {


                        // 0 means no long-press action.
                        if (sharedPreferences.getInt("home_pos", 0) != 0) {


                            if (sharedPreferences.getInt("home_pos", 0) == 1) {


                                Intent Setting_intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                Setting_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(Setting_intent);

                            } else if (sharedPreferences.getInt("home_pos", 0) == 2) {


                                openCameraActivity();

                            } else if (sharedPreferences.getInt("home_pos", 0) == 3) {


                                Intent Search_intent = new Intent(Intent.ACTION_WEB_SEARCH);
                                Search_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(Search_intent);

                            } else if (sharedPreferences.getInt("home_pos", 0) == 4) {


                                Intent Batteryuse_intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                                Batteryuse_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(Batteryuse_intent);


                            } else if (sharedPreferences.getInt("home_pos", 0) == 5) {

                                performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);

                            } else if (sharedPreferences.getInt("home_pos", 0) == 6) {

                                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                            } else if (sharedPreferences.getInt("home_pos", 0) == 7) {


                                Intent voicerec_intent = new Intent(Intent.ACTION_VOICE_COMMAND);
                                voicerec_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                try {
                                    startActivity(voicerec_intent);
                                } catch (Exception e) {

                                    Toast.makeText(FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                                }


                            } else if (sharedPreferences.getInt("home_pos", 0) == 8) {


                                Intent dial_intent = new Intent(Intent.ACTION_DIAL);
                                dial_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(dial_intent);

                            } else if (sharedPreferences.getInt("home_pos", 0) == 9) {


                                Intent clock_intent = new Intent(Intent.ACTION_QUICK_CLOCK);
                                clock_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(clock_intent);

                            } else if (sharedPreferences.getInt("home_pos", 0) == 10) {

                                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                            } else if (sharedPreferences.getInt("home_pos", 0) == 11) {


                            } else if (sharedPreferences.getInt("home_pos", 0) == 12) {


                            } else if (sharedPreferences.getInt("home_pos", 0) == 13) {


                            } else if (sharedPreferences.getInt("home_pos", 0) == 14) {


                            } else if (sharedPreferences.getInt("home_pos", 0) == 15) {


                            } else if (sharedPreferences.getInt("home_pos", 0) == 16) {


                            }

                        }
                        // The long click counts as handled for every code.
                        return true;

                    }
                });

        // The same listener is set again, so home_ll keeps onTouch as its touch handler.
        home_ll.setOnTouchListener(this);


    }

    /**
     * Builds the recents icon; a tap vibrates if enabled and opens recents, and a long press reads
     * "recent_pos". Its codes follow the home table except 2, which performs back instead of
     * opening the camera; 11 to 16 do nothing.
     */
    private void configureTaskButton() {


        imgOverLayButton3 = new ImageView(this);
        imgOverLayButton3.setImageResource(R.drawable.ic_list);

        task_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Like the home tap, the recents action runs only on API 21 and up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                        // Vibration follows "isCheckedVibrate" at tap time, so turning it on or
                        // off needs no rebuild.
                        if (sharedPreferences.getBoolean("isCheckedVibrate", false) == true) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(200);
                            }
                        }

                        performGlobalAction(GLOBAL_ACTION_RECENTS);


                    }
                }


            }
        });


        // Long press on recents, chosen by "recent_pos".
        task_ll.setOnLongClickListener(

                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {


                        // 0 means no action.
                        if (sharedPreferences.getInt("recent_pos", 0) != 0) {


                            if (sharedPreferences.getInt("recent_pos", 0) == 1) {


                                Intent Setting_intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                Setting_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(Setting_intent);

                            } else if (sharedPreferences.getInt("recent_pos", 0) == 2) {


                                // Code 2 performs back here, unlike home_pos, where 2 opens the
                                // camera screen.
                                performGlobalAction(GLOBAL_ACTION_BACK);

                            } else if (sharedPreferences.getInt("recent_pos", 0) == 3) {


                                Intent Search_intent = new Intent(Intent.ACTION_WEB_SEARCH);
                                Search_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(Search_intent);

                            } else if (sharedPreferences.getInt("recent_pos", 0) == 4) {


                                Intent Batteryuse_intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                                Batteryuse_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(Batteryuse_intent);


                            } else if (sharedPreferences.getInt("recent_pos", 0) == 5) {

                                performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);

                            } else if (sharedPreferences.getInt("recent_pos", 0) == 6) {

                                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                            } else if (sharedPreferences.getInt("recent_pos", 0) == 7) {


                                Intent voicerec_intent = new Intent(Intent.ACTION_VOICE_COMMAND);
                                voicerec_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                try {
                                    startActivity(voicerec_intent);
                                } catch (Exception e) {

                                    Toast.makeText(FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                                }


                            } else if (sharedPreferences.getInt("recent_pos", 0) == 8) {


                                Intent dial_intent = new Intent(Intent.ACTION_DIAL);
                                dial_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(dial_intent);

                            } else if (sharedPreferences.getInt("recent_pos", 0) == 9) {


                                Intent clock_intent = new Intent(Intent.ACTION_QUICK_CLOCK);
                                clock_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(clock_intent);

                            } else if (sharedPreferences.getInt("recent_pos", 0) == 10) {

                                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                            } else if (sharedPreferences.getInt("recent_pos", 0) == 11) {


                            } else if (sharedPreferences.getInt("recent_pos", 0) == 12) {


                            } else if (sharedPreferences.getInt("recent_pos", 0) == 13) {


                            } else if (sharedPreferences.getInt("recent_pos", 0) == 14) {


                            } else if (sharedPreferences.getInt("recent_pos", 0) == 15) {


                            } else if (sharedPreferences.getInt("recent_pos", 0) == 16) {


                            }

                        }
                        // Consumes the long click for every code.
                        return true;

                    }
                });

        // Gives task_ll the shared onTouch gesture handler.
        task_ll.setOnTouchListener(this);


    }


    /**
     * Opens the cameraSetting screen in a new task, since a service has no activity task of its
     * own.
     */
    public void openCameraActivity() {
        Intent i = new Intent(getApplicationContext(), cameraSetting.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Opens LockPermiActivity in a new task; the lock action sends the user here when device admin
     * is not yet active.
     */
    public void openLockActivity() {
        Intent i = new Intent(getApplicationContext(), LockPermiActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Returns the straight-line distance between two points, converted from pixels to dp so that
     * it can be compared with MAX_CLICK_DISTANCE; for example, dx 30 and dy 40 give 50 px, which
     * at density 2.0 is 25 dp and exceeds the 15 dp limit.
     */
    private float distance(float x1, float y1, float x2, float y2) {

        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);

        return pxToDp(distanceInPx);
    }

    /**
     * Notification state events configured in onServiceConnected arrive here and are ignored; the
     * service works through its overlay only.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }


    /**
     * Makes a view and, through recursion, all its descendants swallow touches by giving each a
     * listener that returns true; any touch listener they had before is replaced.
     */
    public static void disableView(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) view;
            for (int j = 0; j < viewgroup.getChildCount(); j++) {
                View subview = viewgroup.getChildAt(j);
                disableView(subview);
            }
        }
    }

    /**
     * Divides by the display density; for example, 45 px at density 3.0 is 15 dp.
     */
    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }


    /**
     * Gesture handler for the button cells. DOWN records the start; MOVE drags the window unless
     * locked; UP or CANCEL counts quick taps for a delayed single or double action, fires a long
     * press for medium presses, schedules the opacity reset and, after a drag, may slide the
     * button to the nearest side. It returns true for every event, so the views never run their
     * own click handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_DOWN) {


            // The lock preference is reread at each press, so it takes effect on the next touch.
            lockcheck = sharedPreferences.getBoolean("isCheckedLock", false);
            pressStartTime = System.currentTimeMillis();
            pressedX = event.getX();
            pressedY = event.getY();

            // Each new gesture starts as a possible click until a MOVE goes beyond the distance
            // limit.
            stayedWithinClickDistance = true;
            prev = (int) (System.currentTimeMillis() / 100);


            accessClick = true;
            // The condition is true here, so the cell shows as selected while pressed.
            view.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
            // The button becomes fully opaque while touched; a runnable posted on release sets the
            // stored opacity back 1.5 s later.
            main_fl.setAlpha(1f);

            float x = event.getRawX();
            float y = event.getRawY();
            Log.v("onDown", "touch here");
            moving = false;
            int[] location = new int[2];
            //get coordinates of button with respect to the whole screen
            main_ll.getLocationOnScreen(location);

            //save the X,Y coordinates
            originalXPos = location[0];
            originalYPos = location[1];

            //returns the distance from the cursors initial position to the objects initial position
            dX = originalXPos - x;
            // Example: main_ll at screen (0, 1000) with the finger at raw (40, 1060) gives dX =
            // -40 and dY = -60, the finger's grip offset inside the button.
            dY = originalYPos - y;

            Log.v("motionEventDown", "hre");


        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Once the finger has left the 15 dp radius, the flag stays false for the rest of the
            // gesture, even if the finger returns.
            if (stayedWithinClickDistance && distance(pressedX, pressedY, event.getX(), event.getY()) > MAX_CLICK_DISTANCE) {
                stayedWithinClickDistance = false;
            }

            accessClick = false;
            // The action is MOVE, so this clears the selected state.
            view.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);

            WindowManager.LayoutParams localLayoutParams4 = (WindowManager.LayoutParams) main_fl.getLayoutParams();
            // Dragging happens only while the button is visible and the lock preference is off.
            if (main_fl.getVisibility() == View.VISIBLE && lockcheck != true) {

                int[] topLeftLocationOnScreen = new int[2];
                // The anchor's screen position is the offset of the window coordinate origin; for
                // example, (0, 63) when the overlay area starts 63 px below the top of the screen.
                this.topLeftView.getLocationOnScreen(topLeftLocationOnScreen);

                //Calculate the X and Y coordinates of the view.
                int X = (int) (dX + event.getRawX());
                // The new screen position of the button's top-left corner; continuing the DOWN
                // example, a finger at raw (140, 1160) gives X = 100 and Y = 1100.
                int Y = (int) (dY + event.getRawY());


                // Before the first real move, an event that leaves the button where it started is
                // not consumed and causes no layout update.
                if (Math.abs(X - originalXPos) < 1 && Math.abs(Y - originalYPos) < 1 && !moving) {
                    return false;
                }


                //Update the layout with new X & Y coordinates
                localLayoutParams4.x = X - topLeftLocationOnScreen[0];
                // Turns screen position into window position by subtracting the anchor offset;
                // with an anchor at (0, 63), Y = 1100 becomes y = 1037.
                localLayoutParams4.y = Y - topLeftLocationOnScreen[1];
                windowManager.updateViewLayout(main_fl, localLayoutParams4);
                // Marks the gesture as a drag so that ACTION_UP runs the snap logic.
                moving = true;
                Log.v("heretouch", "" + moving);

            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            // A click needs less than 200 ms and no more than 15 dp of movement. A press of 200 to
            // 1499 ms that stays in place calls performLongClick, which runs the cell's long-click
            // listener; longer presses and drags trigger neither. Each click raises the counter
            // and posts its own runnable for 180 ms later. With one tap the runnable sees 1 and
            // runs the single action; with a second tap inside that window the first runnable sees
            // 2, runs the double action and resets the counter, and the second runnable then sees
            // 0 and does nothing.
            long pressDuration = System.currentTimeMillis() - pressStartTime;
            if (pressDuration < MAX_CLICK_DURATION && stayedWithinClickDistance) {
                // Click event has occurred
                clicked = clicked + 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The single-tap action uses the same code table as back_pos, read from
                        // "single_click", and runs only on API 21 and up.
                        if (clicked == 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                                    if (sharedPreferences.getBoolean("isCheckedVibrate", false) == true) {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                        } else {
                                            vibrator.vibrate(200);
                                        }
                                    }


                                    // 0 means no single-tap action is set, though the vibration
                                    // above still happens.
                                    if (sharedPreferences.getInt("single_click", 0) != 0) {


                                        if (sharedPreferences.getInt("single_click", 0) == 1) {

                                            performGlobalAction(GLOBAL_ACTION_BACK);

                                        } else if (sharedPreferences.getInt("single_click", 0) == 2) {


                                            Intent Setting_intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                            Setting_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(Setting_intent);

                                        } else if (sharedPreferences.getInt("single_click", 0) == 3) {

                                            openCameraActivity();

                                        } else if (sharedPreferences.getInt("single_click", 0) == 4) {


                                            Intent Search_intent = new Intent(Intent.ACTION_WEB_SEARCH);
                                            Search_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            startActivity(Search_intent);

                                        } else if (sharedPreferences.getInt("single_click", 0) == 5) {


                                            Intent Batteryuse_intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                                            Batteryuse_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            startActivity(Batteryuse_intent);


                                        } else if (sharedPreferences.getInt("single_click", 0) == 6) {


                                            performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);

                                        } else if (sharedPreferences.getInt("single_click", 0) == 7) {


                                            performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                                        } else if (sharedPreferences.getInt("single_click", 0) == 8) {


                                            Intent voicerec_intent = new Intent(Intent.ACTION_VOICE_COMMAND);
                                            voicerec_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            try {
                                                startActivity(voicerec_intent);
                                            } catch (Exception e) {

                                                Toast.makeText(FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                                            }


                                        } else if (sharedPreferences.getInt("single_click", 0) == 9) {


                                            Intent dial_intent = new Intent(Intent.ACTION_DIAL);
                                            dial_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            startActivity(dial_intent);

                                        } else if (sharedPreferences.getInt("single_click", 0) == 10) {


                                            Intent clock_intent = new Intent(Intent.ACTION_QUICK_CLOCK);
                                            clock_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            startActivity(clock_intent);

                                        } else if (sharedPreferences.getInt("single_click", 0) == 11) {

                                            performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                                        } else if (sharedPreferences.getInt("single_click", 0) == 12) {


                                            performGlobalAction(GLOBAL_ACTION_HOME);
                                        } else if (sharedPreferences.getInt("single_click", 0) == 13) {


                                            performGlobalAction(GLOBAL_ACTION_RECENTS);
                                        } else if (sharedPreferences.getInt("single_click", 0) == 14) {


                                            // Same lock flow as the long press: lock at once if
                                            // admin is active, otherwise open the permission
                                            // screen.
                                            LockPermiActivity.isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                                            if (LockPermiActivity.isAdmin) {
                                                mDevicePolicyManager.lockNow();
                                            } else {
                                                openLockActivity();
                                            }
                                        } else if (sharedPreferences.getInt("single_click", 0) == 15) {
                                            if (wifiManager.isWifiEnabled()) {
                                                wifiManager.setWifiEnabled(false);
                                                Toast.makeText(FloatingAccessibilityService.this, "Turn off wifi", Toast.LENGTH_SHORT).show();
                                            } else {
                                                wifiManager.setWifiEnabled(true);
                                                Toast.makeText(FloatingAccessibilityService.this, "Turn on wifi", Toast.LENGTH_SHORT).show();
                                            }
                                        } else if (sharedPreferences.getInt("single_click", 0) == 16) {
                                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                        } else if (sharedPreferences.getInt("single_click", 0) == 17) {
                                            // A single tap launches the app saved under
                                            // "apppackagename".
                                            String packageName = sharedPreferences.getString("apppackagename", null);
                                            if (packageName != null) {
                                                PackageManager pm = getPackageManager();
                                                Intent launchIntent;
                                                try {
                                                    launchIntent = pm.getLaunchIntentForPackage(packageName);
                                                    if (launchIntent != null) {
                                                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                        startActivity(launchIntent);
                                                    }

                                                } catch (ActivityNotFoundException e) {
                                                    //Activity not found
                                                }
                                            }


                                        }

                                    }

                                    // The counter is reset after the action so the next tap starts
                                    // a new count.
                                    clicked = 0;


                                }
                            }
                            // This reset also covers devices below API 21, where the action block
                            // was skipped.
                            clicked = 0;


                        } else if (clicked == 2) {


                            // The double-tap action reads "double_click" with the same code table;
                            // 0 does nothing.
                            if (sharedPreferences.getInt("double_click", 0) != 0) {


                                if (sharedPreferences.getInt("double_click", 0) == 1) {

                                    performGlobalAction(GLOBAL_ACTION_BACK);

                                } else if (sharedPreferences.getInt("double_click", 0) == 2) {


                                    Intent Setting_intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                    Setting_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(Setting_intent);

                                } else if (sharedPreferences.getInt("double_click", 0) == 3) {


                                    openCameraActivity();

                                } else if (sharedPreferences.getInt("double_click", 0) == 4) {


                                    Intent Search_intent = new Intent(Intent.ACTION_WEB_SEARCH);
                                    Search_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(Search_intent);

                                } else if (sharedPreferences.getInt("double_click", 0) == 5) {


                                    Intent Batteryuse_intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                                    Batteryuse_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(Batteryuse_intent);


                                } else if (sharedPreferences.getInt("double_click", 0) == 6) {


                                    performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);

                                } else if (sharedPreferences.getInt("double_click", 0) == 7) {


                                    performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                                } else if (sharedPreferences.getInt("double_click", 0) == 8) {


                                    Intent voicerec_intent = new Intent(Intent.ACTION_VOICE_COMMAND);
                                    voicerec_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    try {
                                        startActivity(voicerec_intent);
                                    } catch (Exception e) {

                                        Toast.makeText(FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                                    }


                                } else if (sharedPreferences.getInt("double_click", 0) == 9) {


                                    Intent dial_intent = new Intent(Intent.ACTION_DIAL);
                                    dial_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(dial_intent);

                                } else if (sharedPreferences.getInt("double_click", 0) == 10) {


                                    Intent clock_intent = new Intent(Intent.ACTION_QUICK_CLOCK);
                                    clock_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(clock_intent);

                                } else if (sharedPreferences.getInt("double_click", 0) == 11) {

                                    performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                                } else if (sharedPreferences.getInt("double_click", 0) == 12) {


                                    performGlobalAction(GLOBAL_ACTION_HOME);
                                } else if (sharedPreferences.getInt("double_click", 0) == 13) {


                                    performGlobalAction(GLOBAL_ACTION_RECENTS);
                                } else if (sharedPreferences.getInt("double_click", 0) == 14) {


                                    LockPermiActivity.isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                                    if (LockPermiActivity.isAdmin) {
                                        mDevicePolicyManager.lockNow();
                                    } else {
                                        openLockActivity();
                                    }
                                } else if (sharedPreferences.getInt("double_click", 0) == 15) {

                                    if (wifiManager.isWifiEnabled()) {
                                        wifiManager.setWifiEnabled(false);
                                        Toast.makeText(FloatingAccessibilityService.this, "Turn off wifi", Toast.LENGTH_SHORT).show();
                                    } else {
                                        wifiManager.setWifiEnabled(true);
                                        Toast.makeText(FloatingAccessibilityService.this, "Turn on wifi", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (sharedPreferences.getInt("double_click", 0) == 16) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                } else if (sharedPreferences.getInt("double_click", 0) == 17) {
                                    // A double tap uses its own package key,
                                    // "apppackagenameDouble".
                                    String packageName = sharedPreferences.getString("apppackagenameDouble", null);
                                    if (packageName != null) {
                                        PackageManager pm = getPackageManager();
                                        Intent launchIntent;
                                        try {
                                            launchIntent = pm.getLaunchIntentForPackage(packageName);
                                            if (launchIntent != null) {
                                                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                startActivity(launchIntent);
                                            }

                                        } catch (ActivityNotFoundException e) {
                                            //Activity not found
                                        }
                                    }


                                }


                            }
                            // Reset so that the runnable from the second tap, which runs later,
                            // finds 0 and does nothing.
                            clicked = 0;
                        }


                    }
                }, 180);

            } else if (pressDuration < MAX_LONG_CLICK_DURATION && stayedWithinClickDistance) {
                // Long click event has occurred
                view.performLongClick();
            }
            current = (int) (System.currentTimeMillis() / 100);
            // The press length in tenths of a second, used only in the log below.
            dif = current - prev;


            Log.v("FetchedData", "," + dif + ",dX=" + dX + ",dY=" + dY + ",event.getRawX()=" + event.getRawX() + ",event.getRawY()=" + event.getRawY() + ",event.getX()=" + event.getX() + ",event.getY()=" + event.getY()
                    + ",((int) (dX + event.getRawX()))=" + (int) (dX + event.getRawX()) + ",(int) (dY + event.getRawY())=" + (int) (dY + event.getRawY()) + ",System.currentTimeMillis() ="
                    + System.currentTimeMillis());

            Handler h = new Handler();
            int delay = 1500;

            // Every release posts its own restore, so after several quick touches the stored
            // opacity comes back 1.5 s after each one.
            h.postDelayed(new Runnable() {

                public void run() {
                    main_fl.setAlpha((float) sharedPreferences.getInt("opacity_progress", 255) / 255.0f);
                    Log.v("opacityhere", "opacity change,");
                }
            }, delay);

            Log.v("heretouchUP", moving + "," + pressDuration);
            //Snap to nearest side
            final int upRawX = (int) event.getRawX();
            // Snapping happens only after a real drag, and only for the orientation whose
            // preference is enabled.
            if (moving) {
                final WindowManager.LayoutParams localLayoutParams4 = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && sharedPreferences.getBoolean("isCheckedPortrait", false)) {
                    // Left half means the release x is at most half the width; with mWidth 1080, a
                    // release at x 400 goes left and steps x from 400 down to 0.
                    if (mWidth / 2 >= (int) event.getRawX()) {
                        // Each step sleeps 1 ms on a worker thread so the main thread is not
                        // blocked, and posts the layout update through mHandler; 400 to 0 means
                        // 401 posts.
                        new Thread(new Runnable() {

                            public void run() {
                                int i = upRawX;
                                while (i >= 0) {
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // The loop variable is copied into a final local because the
                                    // posted runnable captures it and the loop keeps changing i.
                                    final int finalI = i;
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            localLayoutParams4.x = finalI;
                                            windowManager.updateViewLayout(main_fl, localLayoutParams4);
                                        }
                                    });
                                    i--;
                                }
                            }
                        }).start();
                        // Saves the y at which the button snapped to the left.
                        leftYValue = localLayoutParams4.y;
                    } else {
                        // The right edge stops at mWidth minus the button width; with 1080 and 150
                        // that is 930, so a release at 700 takes 231 steps.
                        new Thread(new Runnable() {
                            public void run() {
                                int i = upRawX;
                                while (i <= (mWidth - localLayoutParams4.width)) {
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    final int finalI = i;
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            localLayoutParams4.x = finalI;
                                            windowManager.updateViewLayout(main_fl, localLayoutParams4);
                                        }
                                    });
                                    i++;
                                }
                            }
                        }).start();
                        // Saves the y at which the button snapped to the right.
                        rightYValue = localLayoutParams4.y;
                    }
                }
                // In landscape, the mHeight measured by mainView serves as the horizontal extent;
                // for example, mHeight 2,000 puts the dividing line at x 1,000.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && sharedPreferences.getBoolean("isCheckedLandscape", false)) {
                    if (mHeight / 2 >= (int) event.getRawX()) {
                        new Thread(new Runnable() {

                            public void run() {
                                int i = upRawX;
                                while (i >= 0) {
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    final int finalI = i;
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            localLayoutParams4.x = finalI;
                                            windowManager.updateViewLayout(main_fl, localLayoutParams4);
                                        }
                                    });
                                    i--;
                                }
                            }
                        }).start();
                        leftYValue = localLayoutParams4.y;
                    } else {
                        new Thread(new Runnable() {
                            public void run() {
                                int i = upRawX;
                                // The right-side target in landscape is mHeight minus the window
                                // width, e.g. 2,000 − 150 = 1,850.
                                while (i <= (mHeight - localLayoutParams4.width)) {
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    final int finalI = i;
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            localLayoutParams4.x = finalI;
                                            windowManager.updateViewLayout(main_fl, localLayoutParams4);
                                        }
                                    });
                                    i++;
                                }
                            }
                        }).start();
                        rightYValue = localLayoutParams4.y;
                    }
                }
            }

        }
        // Consuming every event keeps the framework from running its own click or long-click
        // handling on the cells, so all gesture logic stays in this method.
        return true;
    }

    @Override
    public void onDestroy() {
        // Removes both overlay windows if they are attached and unregisters the two receivers
        // registered in onServiceConnected.
        super.onDestroy();
        RemovingNavView();
        unregisterReceiver(styling_navbar);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(powerMenuReceiver);
    }

    /**
     * Set in mainView from back_ll's background on API 21 and up.
     */
    private RippleDrawable rippleDrawable;


    /**
     * Applies appearance changes. Only SharedPreferences are read, not the intent's extras, so
     * senders must store "which" and its sub key before broadcasting. "Setting" and "Theme" are
     * handled only while the main switch is on, and they change the existing views in place.
     * "Main" is checked afterwards in every case and rebuilds or removes the overlay.
     */
    private BroadcastReceiver styling_navbar = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Keeps the receiving context in a field.
            mcontext = context;

            // Refreshes the drag lock right away instead of waiting for the next press.
            lockcheck = sharedPreferences.getBoolean("isCheckedLock", false);

            if (sharedPreferences
                    .getBoolean("isCheckedMain", false)) {

                // Each nested level checks the key again and compares it with one more value, so
                // only the first matching sub key runs.
                if (!(sharedPreferences.getString("which", "")
                        .equals(""))) {
                    if (sharedPreferences.getString("which", "")
                            .equals("Setting")) {
                        if (!(sharedPreferences.getString(
                                "setting_sub", "").equals(""))) {
                            if (sharedPreferences.getString(
                                    "setting_sub", "").equals(
                                    "Appearance_height")) {

                                // "isCheckedVertical" decides which side a slider controls: the
                                // height slider sets the height when vertical and the width
                                // otherwise, and the width slider below does the opposite.
                                if (sharedPreferences.getBoolean("isCheckedVertical", false)) {
                                    WindowManager.LayoutParams localLayoutParams3 = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                                    localLayoutParams3.height = sharedPreferences.getInt("height_progress", 0);
                                    windowManager.updateViewLayout(main_fl, localLayoutParams3);
                                } else {
                                    WindowManager.LayoutParams localLayoutParams3_land = (WindowManager.LayoutParams) main_fl
                                            .getLayoutParams();
                                    localLayoutParams3_land.width = sharedPreferences.getInt("height_progress", 0);
                                    windowManager.updateViewLayout(
                                            main_fl,
                                            localLayoutParams3_land);
                                }

                            } else if (!(sharedPreferences.getString(
                                    "setting_sub", "").equals(""))) {
                                if (sharedPreferences.getString(
                                        "setting_sub", "").equals(
                                        "Appearance_width")) {
                                    if (sharedPreferences.getBoolean("isCheckedVertical", false)) {
                                        WindowManager.LayoutParams localLayoutParams4 = (WindowManager.LayoutParams) main_fl
                                                .getLayoutParams();
                                        localLayoutParams4.width = sharedPreferences
                                                .getInt("width_progress", 0);
                                        windowManager.updateViewLayout(main_fl,
                                                localLayoutParams4);
                                    } else {

                                        WindowManager.LayoutParams localLayoutParams4_land = (WindowManager.LayoutParams) main_fl
                                        .getLayoutParams();
                                        localLayoutParams4_land.height = sharedPreferences
                                        .getInt("width_progress", 0);
                                        windowManager.updateViewLayout(main_fl,
                                        localLayoutParams4_land);
                                    }
                                } else if (!(sharedPreferences.getString(
                                        "setting_sub", "").equals(""))) {
                                    if (sharedPreferences.getString(
                                            "setting_sub", "").equals(
                                            "Appearance_back_btn_size")) {
                                        // The size slider sets both sides to the same value,
                                        // defaulting to 150 px, the same way mainView does.
                                        WindowManager.LayoutParams localLayoutParams4 = (WindowManager.LayoutParams) main_fl
                                                .getLayoutParams();
                                        localLayoutParams4.width = sharedPreferences
                                                .getInt("size_progress", 150);
                                        localLayoutParams4.height = sharedPreferences
                                                .getInt("size_progress", 150);
                                        Log.v("size_progress", "" + sharedPreferences
                                                .getInt("size_progress", 150));

                                        windowManager.updateViewLayout(main_fl,
                                                localLayoutParams4);
                                    } else if (!(sharedPreferences.getString(
                                            "setting_sub", "").equals(""))) {
                                        if (sharedPreferences.getString(
                                                "setting_sub", "").equals(
                                                "Appearance_navbar_color")) {
                                            ((GradientDrawable) bg_imageview
                                                    .getBackground())
                                                    .setColor(sharedPreferences
                                                            .getInt(
                                                                    "Appearance_navbar_color",
                                                                    0));
                                            // After the background color is set, writing -1 to
                                            // icon_background_indicator makes later mainView calls
                                            // skip the icon background image, and the current
                                            // image is cleared so the plain color shows.
                                            editor.putInt("icon_background_indicator", -1);
                                            editor.apply();
                                            bg_imageview.setImageResource(0);
                                        } else if (!(sharedPreferences
                                                .getString("setting_sub", "")
                                                .equals(""))) {
                                            if (sharedPreferences
                                                    .getString("setting_sub",
                                                            "")
                                                    .equals("Appearance_icon_color")) {
                                                // Tints the back icon from the same key mainView
                                                // uses, with black as the default.
                                                imgOverLayButton.setColorFilter(sharedPreferences
                                                        .getInt("colornavbar2131361882", Color.BLACK));

                                            } else if (!(sharedPreferences
                                                    .getString("setting_sub", "")
                                                    .equals(""))) {
                                                // Nothing needs to change for vibration, since taps
                                                // read "isCheckedVibrate" each time.
                                                if (sharedPreferences
                                                        .getString("setting_sub",
                                                                "")
                                                        .equals("Option_vibration")) {

                                                } else if (!(sharedPreferences
                                                        .getString("setting_sub",
                                                                "").equals(""))) {
                                                    if (sharedPreferences
                                                            .getString(
                                                                    "setting_sub",
                                                                    "")
                                                            .equals("Option_swipe")) {
                                                        // Rebuilds main_fl through tryRemovingNavView; the
                                                        // anchor window is kept.
                                                        tryRemovingNavView();


                                                    } else if (!(sharedPreferences
                                                            .getString(
                                                                    "setting_sub",
                                                                    "")
                                                            .equals(""))) {
                                                        if (sharedPreferences
                                                                .getString(
                                                                        "setting_sub",
                                                                        "")
                                                                .equals("Option_vertical")) {
                                                            // Orientation changes also rebuild main_fl in the
                                                            // same way.
                                                            tryRemovingNavView();

                                                        } else if (!(sharedPreferences
                                                                .getString(
                                                                        "setting_sub",
                                                                        "")
                                                                .equals(""))) {
                                                            if (sharedPreferences
                                                                    .getString(
                                                                            "setting_sub",
                                                                            "")
                                                                    .equals("HideOption_opacity")) {
                                                                // Only the background and the row change here,
                                                                // defaulting to 0, which is fully transparent when
                                                                // the key is missing; main_fl's own alpha gets the
                                                                // stored value again after the next touch.
                                                                bg_imageview.setAlpha((float) sharedPreferences.getInt("opacity_progress", 0) / 255.0f);
                                                                main_ll.setAlpha((float) sharedPreferences.getInt("opacity_progress", 0) / 255.0f);

                                                            } else if (!(sharedPreferences
                                                                    .getString(
                                                                            "setting_sub",
                                                                            "")
                                                                    .equals(""))) {
                                                                if (sharedPreferences
                                                                        .getString(
                                                                                "setting_sub",
                                                                                "")
                                                                        .equals("Option_notification")) {
                                                                    // The notification option hides the button only when
                                                                    // "noty" equals "noty" and "hide" is true; GONE also
                                                                    // blocks dragging, since ACTION_MOVE requires
                                                                    // VISIBLE.
                                                                    if (!(sharedPreferences
                                                                            .getString(
                                                                                    "noty",
                                                                                    "")
                                                                            .equals(""))) {
                                                                        if (sharedPreferences
                                                                                .getString(
                                                                                        "noty",
                                                                                        "")
                                                                                .equals("noty")) {
                                                                            if (sharedPreferences
                                                                                    .getBoolean(
                                                                                            "hide",
                                                                                            false) == true)
                                                                                main_fl.setVisibility(View.GONE);
                                                                            else
                                                                                main_fl.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else if (!(sharedPreferences.getString("which",
                            "").equals(""))) {
                        // The theme sub keys choose the background image, gradient, icon or icon
                        // background.
                        if (sharedPreferences.getString("which", "")
                                .equals("Theme")) {
                            if (!(sharedPreferences.getString("theme_sub", "")
                                    .equals(""))) {
                                if (sharedPreferences.getString("theme_sub", "")
                                        .equals("Bg_Image")) {
                                    // Loads the asset image at "image_pos" as mainView does, but
                                    // this catch takes any exception, including an index outside
                                    // imagepath. The -1 indicator is written only after the bitmap
                                    // is set.
                                    if (sharedPreferences.getBoolean("isCheckedImage", false) == true) {

                                        InputStream istr;
                                        Bitmap bmp;

                                        try {
                                            istr = assetManager.open("navbar_images/" + imagepath[sharedPreferences.getInt("image_pos", 0)]);
                                            bmp = BitmapFactory.decodeStream(istr);
                                            istr.close();
                                            bg_imageview.setImageBitmap(bmp);
                                            editor.putInt("icon_background_indicator", -1);
                                            editor.apply();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        Log.v("imageformservice", "imageformservice," + sharedPreferences.getInt("image_pos", 0));


                                    } else {

                                        // With the image option off, the image is cleared and only
                                        // the background color shows.
                                        bg_imageview.setImageResource(0);
                                    }
                                } else if (!(sharedPreferences
                                        .getString("theme_sub", "").equals(""))) {
                                    if (sharedPreferences.getString("theme_sub",
                                            "").equals("Bg_Gradient")) {

                                        // Builds the same oval gradient as mainView and marks the
                                        // icon background as replaced with the -1 indicator.
                                        if (sharedPreferences.getBoolean("isCheckedGradient", false) == true) {

                                            colorOne = sharedPreferences.getInt("colorone", 0);
                                            colortwo = sharedPreferences.getInt("colortwo", 0);
                                            colorthree = sharedPreferences.getInt("colorthree", 0);
                                            shapetype = sharedPreferences.getInt("shapetype", GradientDrawable.LINEAR_GRADIENT);

                                            gradientDrawable = new GradientDrawable();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
                                            }
                                            gradientDrawable.setGradientType(shapetype);
                                            gradientDrawable.setGradientRadius(80);
                                            gradientDrawable.setShape(GradientDrawable.OVAL);
                                            editor.putInt("icon_background_indicator", -1);
                                            editor.apply();
                                            // The background color is then set to transparent so
                                            // that only the gradient shows.
                                            bg_imageview.setImageDrawable(gradientDrawable);

                                            ((GradientDrawable) bg_imageview
                                                    .getBackground())
                                                    .setColor(transparent);


                                        } else {


                                            ((GradientDrawable) bg_imageview
                                                    .getBackground())
                                                    .setColor(sharedPreferences
                                                            .getInt(
                                                                    "colornavbar2131361883",
                                                                    mColor));

                                            // Without a gradient, the background takes the color
                                            // stored under "colornavbar2131361883" and the image
                                            // is cleared.
                                            bg_imageview.setImageResource(0);
                                        }

                                    } else if (!(sharedPreferences
                                            .getString("theme_sub", "")
                                            .equals(""))) {
                                        if (sharedPreferences.getString(
                                                "theme_sub", "")
                                                .equals("Bg_Icon")) {
                                            // Changes only the icon resource; the tint stays as it
                                            // was.
                                            imgOverLayButton
                                                    .setImageResource(sharedPreferences
                                                                    .getInt(
                                                                            "icon_back",
                                                                            R.drawable.ic_back_1));

                                        } else if (!(sharedPreferences
                                                .getString("theme_sub", "")
                                                .equals(""))) {
                                            if (sharedPreferences.getString(
                                                    "theme_sub", "")
                                                    .equals("Bg_Icon_background")) {

                                                ((GradientDrawable) bg_imageview
                                                        .getBackground())
                                                        .setColor(getResources().getColor(R.color.transparent));

                                                // The icon background image shows over a transparent
                                                // background, and the transparent color is stored so
                                                // that the gradient-off path reuses it.
                                                bg_imageview
                                                        .setImageResource(sharedPreferences
                                                                .getInt("icon_background", R.drawable.bg_1));

                                                editor.putInt("colornavbar2131361883", getResources().getColor(R.color.transparent));
                                                editor.apply();

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                }

            }

            // Evaluated after the branches above on every broadcast, so "Main" works even when the
            // main switch has just been turned off.
            if (!(sharedPreferences.getString("which",
                    "").equals(""))) {
                if (sharedPreferences.getString("which", "")
                        .equals("Main")) {

                    if (sharedPreferences.getBoolean("isCheckedMain", false) == true) {


                        // Removing first avoids duplicate windows. mainView must run before
                        // topLeftView because it sets LAYOUT_FLAG.
                        RemovingNavView();
                        mainView();
                        topLeftView();

                    } else {

                        // Switching off removes both windows but leaves the receivers registered,
                        // so a later "Main" broadcast can restore them.
                        RemovingNavView();
                    }
                }
            }
        }
    };


    int shapetype;
    Context mcontext;

    @Override
    public void onInterrupt() {
        // Clearing the flag makes the next onServiceConnected apply the service info again.
        isInit = false;
    }

    /**
     * Lists the file names in the navbar_images asset folder into imagepath. On IOException the
     * previous value stays, which is null on the first call.
     */
    private void setupassets() {

        assetManager = getAssets();

        try {
            imagepath = assetManager.list("navbar_images");

            for (String pa : imagepath) {
                Log.v("images", pa + "/n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    int colorOne, colortwo, colorthree;

    public void RemovingNavView() {
        // getWindowToken is non-null only while the view is attached to a window, so views never
        // added or already removed are skipped; WindowManager.removeView throws for views it does
        // not hold.
        if (main_fl != null && main_fl.getWindowToken() != null)

            windowManager.removeView(main_fl);
        if (topLeftView != null && topLeftView.getWindowToken() != null)
            windowManager.removeView(topLeftView);
        sharedPreferences.getBoolean("Option_swipe", false);

    }

    /**
     * Removes only the button window, if attached, and builds it again with mainView, which
     * re-reads every appearance preference and adds a new main_fl; the existing anchor window
     * stays in place.
     */
    public void tryRemovingNavView() {
        if (main_fl != null && main_fl.getWindowToken() != null)

            windowManager.removeView(main_fl);
        mainView();
        sharedPreferences.getBoolean("Option_swipe", false);

    }

}
