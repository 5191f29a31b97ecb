/*
 * Lets the user into SettingScreen_Activity only after two system grants: drawing over other apps,
 * and this app's FloatingAccessibilityService being enabled. Tapping the start card checks the
 * overlay grant first. If it is missing, a dialog leads to the overlay settings page. With the
 * overlay grant present, the tap either opens SettingScreen_Activity and finishes, or opens the
 * system accessibility settings. Coming back from the overlay page with the grant present closes
 * that dialog.
 */
package com.telvinix.backbutton.activity;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.telvinix.backbutton.R;
import com.telvinix.backbutton.service.FloatingAccessibilityService;

public class PermissionActivity extends AppCompatActivity {
    CardView cv_startService;
    Animation myAnim;

    TextView tvAllowSystemAlertWindow;
    int checkOverlay;
    /**
     * Holds the most recent overlay dialog so onActivityResult can dismiss it.
     */
    AlertDialog create;
    AlertDialog.Builder builder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nav_bar_accessibility_service);
        getSupportActionBar().hide();
        LinearLayout ll_allow_system_alert_window = findViewById(R.id.ll_allow_system_alert_window);

        tvAllowSystemAlertWindow = findViewById(R.id.tv_allow_system_alert_window);
        myAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        findViewById(R.id.cv_startService).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                view.startAnimation(myAnim);

                // Both checks run again on every tap, so after granting access in system settings
                // and returning, the next tap moves on.
                if (Settings.canDrawOverlays(PermissionActivity.this)) {

                    if (isAccessibilityServiceEnabled(getApplicationContext(), FloatingAccessibilityService.class)) {
                        Intent navBarIntent = new Intent(getApplicationContext(), SettingScreen_Activity.class);
                        startActivity(navBarIntent);
                        finish();

                    } else {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivity(intent);

                    }

                } else {

                    alertOverlayPermission();

                }
            }
        });
    }

    /**
     * Searches enabled services of every feedback type and requires both this app's package name
     * and the service's fully qualified class name to match. An empty list, or no match, returns
     * false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        for (AccessibilityServiceInfo enabledService : accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(service.getName()))
                return true;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean canShowOverlays() {
        return Settings.canDrawOverlays(this);
    }

    public void allowSystemAlertWindow() {

        // Opens the overlay settings page for this package. Request code 1234 is the value both
        // result callbacks check.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName())), 1234);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only for code 1234 with a granted first result. It stores 2 when overlays are
        // allowed now and 1 otherwise.
        if (requestCode == 1234 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Settings.canDrawOverlays(this)) {
                checkOverlay = 2;
            } else {
                checkOverlay = 1;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // In this class, code 1234 is launched only from the dialog's Allow button, so create has
        // already been assigned by then.
        if (requestCode == 1234 && Settings.canDrawOverlays(this)) {
            checkOverlay = 1;
            create.dismiss();
        }
    }

    public void alertOverlayPermission() {
        builder = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so the user must choose. Deny only closes it, and the
        // next tap on the card shows it again.
        builder.setMessage("Please Allow the Overlay Permission \n\n (Note: if you are unable to access even after allowing the permission please restart the Application)")
                .setCancelable(false).setPositiveButton("Allow", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                allowSystemAlertWindow();
            }
        }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        create = builder.create();
        create.setTitle("Overlay Permission");
        create.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.v("homepressed", "homepressed");
    }
}
