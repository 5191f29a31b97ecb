/*
 * Drives the floating button's camera and lock actions end to end, then the push-message service
 * and application start-up. tapWithAction turns the button on, picks a single-press action, taps,
 * and returns the activity the tap started, so a test can build that activity from the same intent
 * and feed it results. The push tests call onMessageReceived directly with data-only messages, and
 * the start-up test reruns the application's onCreate under different installer names.
 */
package com.telvinix.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.RemoteMessage;
import com.telvinix.backbutton.Firebase.MyFireBaseMessagingService;
import com.telvinix.backbutton.Utils.Constant;
import com.telvinix.backbutton.activity.LockPermiActivity;
import com.telvinix.backbutton.activity.SettingScreen_Activity;
import com.telvinix.backbutton.activity.SplashActivity_NativeAd_New;
import com.telvinix.backbutton.other.cameraSetting;
import com.telvinix.backbutton.receiver.MyAdminReceiver;
import com.telvinix.backbutton.service.FloatingAccessibilityService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The camera and lock actions, push messages and the app's start-up. */
public class ActionsTest extends AppTestBase {

    /** Turns the button on with this single-tap action, taps it, and answers what the service started. */
    private Intent tapWithAction(int action) {
        // Both checks must pass before the service is connected and the settings screen built,
        // since that screen closes when the service is off in the system.
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibilityService();
        FloatingAccessibilityService service = Robolectric.buildService(FloatingAccessibilityService.class).create().get();
        service.onServiceConnected();
        SettingScreen_Activity settings = Robolectric.buildActivity(SettingScreen_Activity.class).setup().get();
        idleFor(1);
        // Turns the button on first; until then the service has attached no button to touch.
        settings.findViewById(R.id.mainsettingtoggle).performClick();
        ((NDSpinner) settings.findViewById(R.id.sp_singlepress)).setSelection(action);
        idleFor(1);
        // back_ll is the service's touch target, so the tap below goes through the service's own
        // touch handling.
        View button = ReflectionHelpers.getField(service, "back_ll");
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and point, so the service sees a zero-length press,
        // which counts as a tap rather than a long press or drag.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idleFor(1);
        // Null when the action started no activity, as with the lock action once the app is device
        // admin.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void cameraActionTakesAPictureIntoDcimAndScansIt() {
        Intent camera = tapWithAction(3);
        assertEquals(cameraSetting.class.getName(), camera.getComponent().getClassName());

        // Granted before cameraSetting is built, because on creation the activity checks these two
        // permissions and finishes with a denial toast when they are missing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dcimCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertTrue(dcimCamera.mkdirs() || dcimCamera.isDirectory());
        // on a device DCIM lies in the external storage; Robolectric keeps the two apart
        ShadowEnvironment.setExternalStorageDirectory(dcimCamera.getParentFile().getParentFile().toPath());
        cameraSetting activity = Robolectric.buildActivity(cameraSetting.class, camera).setup().get();
        // The capture request is the activity's first started-for-result intent; its EXTRA_OUTPUT
        // uri is where the camera app must write the picture.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telvinix.backbutton.provider", output.getAuthority());
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        // Feeding RESULT_OK back is what triggers the media-scan broadcast; the scan is read as
        // the last broadcast so earlier ones do not matter.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File picture = new File(scan.getData().getPath());
        assertEquals(dcimCamera.getAbsolutePath(), picture.getParent());
        // Only the prefix and suffix are pinned, so the middle of the file name is free.
        assertTrue(picture.getName().startsWith("NavBar") && picture.getName().endsWith(".jpg"));
    }

    @Test
    public void cameraWithoutPermissionsTellsTheyWereDenied() {
        cameraSetting activity = Robolectric.buildActivity(cameraSetting.class).setup().get();
        // The toast shows the denied names in list form, camera first, and the activity then
        // finishes.
        assertEquals("Permission Denied[android.permission.CAMERA, android.permission.WRITE_EXTERNAL_STORAGE]",
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockActionLocksTheDeviceWhenTheAppIsAdmin() {
        ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        // Position 14 is the lock action; with MyAdminReceiver active the tap locks the keyguard
        // itself, so the returned intent is not needed.
        tapWithAction(14);
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void lockActionWithoutAdminAsksToRegisterAndSaysTheAnswer() {
        Intent lock = tapWithAction(14);
        assertEquals(LockPermiActivity.class.getName(), lock.getComponent().getClassName());
        assertFalse(app.getSystemService(KeyguardManager.class).isKeyguardLocked());

        LockPermiActivity activity = Robolectric.buildActivity(LockPermiActivity.class, lock).setup().get();
        // The activity's first result request is the system's add-device-admin screen, naming
        // MyAdminReceiver as the admin to enable.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(new ComponentName(app, MyAdminReceiver.class), ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("Lock screen activated", ShadowToast.getTextOfLatestToast());

        // A fresh instance is built from the same intent because the first has already received
        // its result; cancelling gives the failure toast and finishes, while the accepted path is
        // checked only for its toast.
        LockPermiActivity refused = Robolectric.buildActivity(LockPermiActivity.class, lock).setup().get();
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to register as Admin", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    /**
     * Builds a data-only message whose "message" value becomes the notification text and whose
     * "AnotherActivity" value reaches the splash screen as an extra.
     */
    private static RemoteMessage message(String text, String target) {
        Bundle data = new Bundle();
        data.putString("message", text);
        data.putString("AnotherActivity", target);
        return new RemoteMessage(data);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheSplash() {
        MyFireBaseMessagingService messaging = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        messaging.onMessageReceived(message("Your button is waiting", "StartActivity"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Back Button", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your button is waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent inside the notification's PendingIntent: it opens
        // SplashActivity_NativeAd_New and carries the target name as an extra.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity_NativeAd_New.class.getName(), opens.getComponent().getClassName());
        assertEquals("StartActivity", opens.getStringExtra("AnotherActivity"));

        // a second message, while the first is untapped, opens its own target
        messaging.onMessageReceived(message("New icons", "SettingActivity"));
        // The second notification is found by its text, not by index, so the check holds whether
        // it replaces the first or is posted beside it; its PendingIntent must carry its own
        // target, not the first one's.
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            if ("New icons".equals(posted.extras.getString(Notification.EXTRA_TEXT))) {
                notification = posted;
            }
        }
        assertEquals("SettingActivity", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("AnotherActivity"));
    }

    @Test
    public void pushMessageAfterRemoveAdsPostsNothing() {
        // Saved before the message arrives; with the remove-ads flag true the service posts
        // nothing.
        FastSave.getInstance().saveBoolean(Constant.REMOVE_ADS_KEY, true);
        MyFireBaseMessagingService messaging = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        messaging.onMessageReceived(message("Your button is waiting", "StartActivity"));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void startUpTakesAdIdsFromTheNativeLibraryAndMarksOnlyPlayInstalls() {
        // Pins the exact ad, app and messaging identifiers Constant holds once the application has
        // started, so any change to the values loaded at start-up shows here.
        assertEquals("pub-3940256099942544", Constant.admob_pub_id);
        assertEquals("ca-app-pub-3940256099942544~3347511713", Constant.admob_app_id);
        assertEquals("ca-app-pub-3940256099942544/6300978111", Constant.admob_banner_ad_unit);
        assertEquals("ca-app-pub-3940256099942544/1033173712", Constant.admob_interstial_ad_id);
        assertEquals("ca-app-pub-3940256099942544/2247696110", Constant.ad_mob_native_ad_id);
        assertEquals("ca-app-pub-3940256099942544/6300978111", Constant.ad_mob_rectangle_banner_ad_id);
        assertEquals("FIREBASE_KEY_PLACEHOLDER", Constant.firebase_key);
        // The default is true yet false is read, so start-up stored false for the sandbox's
        // installer.
        assertFalse(FastSave.getInstance().getBoolean(Constant.GOOGLE_PLAY_STORE_USER_KEY, true));

        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "org.example.otherstore");
        // onCreate is rerun by hand after each installer change, since the key is written as the
        // application starts.
        app.onCreate();
        assertFalse(FastSave.getInstance().getBoolean(Constant.GOOGLE_PLAY_STORE_USER_KEY, true));

        // With the Play Store installer, com.android.vending, the key becomes true; reading with
        // default false proves the value was stored.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        assertTrue(FastSave.getInstance().getBoolean(Constant.GOOGLE_PLAY_STORE_USER_KEY, false));
    }
}
