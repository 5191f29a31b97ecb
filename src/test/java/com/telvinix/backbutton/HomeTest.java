/*
 * Covers the home screen's two cards, its exit dialog and the three outcomes of the start button
 * on PermissionActivity, which checks the overlay permission first and the accessibility service
 * second. Each test sets up only the permissions its case needs, since AppTestBase does not turn
 * the accessibility service on.
 */
package com.telvinix.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.telvinix.backbutton.activity.PermissionActivity;
import com.telvinix.backbutton.activity.SettingActivity;
import com.telvinix.backbutton.activity.SettingScreen_Activity;
import com.telvinix.backbutton.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Home screen and starting the floating button. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeControlsOpenStartAndSettingsScreens() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.cv_start_button).performClick();
        // getNextStartedActivity removes each intent as it is read, so the second click's check
        // sees only its own launch.
        assertEquals(PermissionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.cv_settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnHomeShowsExitDialogWhoseCancelKeepsAndExitFinishes() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit from app?",
                ((TextView) exit.findViewById(R.id.dialog_conform_txt_message)).getText().toString());
        // Cancel must dismiss without finishing; a second back press then builds a new dialog
        // whose yes button finishes.
        exit.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void startWithoutOverlayPermissionAsksForItInDialog() {
        // Accessibility is also off here, yet the dialog appears, so the overlay check comes
        // first.
        ShadowSettings.setCanDrawOverlays(false);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.cv_startService).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);
        Intent asked = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The settings intent targets this app through a package: uri, so the system opens this
        // app's own overlay switch.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
    }

    @Test
    public void startWithOverlayButAccessibilityOffOpensAccessibilitySettings() {
        ShadowSettings.setCanDrawOverlays(true);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.cv_startService).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(permission).getNextStartedActivity().getAction());
        // Unlike the case with both permissions, the screen stays open here.
        assertFalse(permission.isFinishing());
    }

    @Test
    public void startWithBothPermissionsOpensButtonSettingsAndCloses() {
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibilityService();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.cv_startService).performClick();
        assertEquals(SettingScreen_Activity.class.getName(),
                shadowOf(permission).getNextStartedActivity().getComponent().getClassName());
        // With both granted it opens the button settings and finishes, so back from there does not
        // return to this screen.
        assertTrue(permission.isFinishing());
    }
}
