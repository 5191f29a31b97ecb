/*
 * Exercises the floating button that FloatingAccessibilityService draws, through the controls of
 * SettingScreen_Activity and IconThemeActivity. startService connects the service and opens the
 * settings screen before every test; most tests then turn the button on with the main toggle,
 * change a setting, and check the service's private views and window parameters, read by
 * reflection through field. Touches go to the back_ll view as hand-built MotionEvents, and idleFor
 * runs the main looper so posted work finishes before each assertion.
 */
package com.telvinix.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.backbutton.activity.IconThemeActivity;
import com.telvinix.backbutton.activity.SettingScreen_Activity;
import com.telvinix.backbutton.service.FloatingAccessibilityService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The floating button drawn by the accessibility service, and the screens that set it up. */
public class ButtonTest extends AppTestBase {
    /**
     * Built in startService and shared by every helper; its private button views are what the
     * assertions inspect.
     */
    private FloatingAccessibilityService service;
    private SettingScreen_Activity settings;

    @Before
    public void startService() {
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibilityService();
        // the system creates the enabled accessibility service, then connects it
        service = Robolectric.buildService(FloatingAccessibilityService.class).create().get();
        service.onServiceConnected();
        // The screen is built only after the service is enabled and connected, since it closes
        // itself when the system reports the service off.
        settings = Robolectric.buildActivity(SettingScreen_Activity.class).setup().get();
        idleFor(1);
    }

    private void turnButtonOn() {
        settings.findViewById(R.id.mainsettingtoggle).performClick();
        idleFor(1);
    }

    private <T> T field(String name) {
        // The cast to T is unchecked, so naming a field with the wrong type fails with
        // ClassCastException at the caller, not here.
        return ReflectionHelpers.getField(service, name);
    }

    private FrameLayout button() {
        // The view the service attaches to the window; null until the button is first turned on.
        return field("main_fl");
    }

    private View touchTarget() {
        return field("back_ll");
    }

    private WindowManager.LayoutParams buttonParams() {
        // The button's window position and size live in these params, so drags and the size bar
        // are read from x, y, width and height.
        return (WindowManager.LayoutParams) button().getLayoutParams();
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        touchTarget().dispatchTouchEvent(event);
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
    }

    /**
     * 400 ms is long enough for the service to count the press as long, as the recents check in
     * the gesture test shows.
     */
    private void longPress() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        Thread.sleep(400); // the service times presses by the wall clock
        touch(MotionEvent.ACTION_UP, 10, 10);
    }

    /** Switches on the first app in the open-app list that the last spinner choice showed. */
    private void pickFirstAppInList() {
        // The list belongs to the dialog opened by the last open-app spinner choice, so choose
        // must have run first.
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.rv_appListData);
        // Idling lets the list lay out its rows; findViewHolderForAdapterPosition returns null for
        // a row that has not been laid out.
        idleFor(1);
        ((Switch) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appswitch)).setChecked(true);
    }

    private void choose(int spinner, int position) {
        ((NDSpinner) settings.findViewById(spinner)).setSelection(position);
        // Idling lets any selection callback the spinner posts to the main looper, and the button
        // update it causes, run before the next step.
        idleFor(1);
    }

    private java.util.List<Integer> globalActions() {
        // Every global action the service has performed, in order, so the indexes below match
        // gesture order.
        return shadowOf((AccessibilityService) service).getGlobalActionsPerformed();
    }

    @Test
    public void mainToggleAddsAndRemovesTheButtonAndCancelsItsNotification() {
        assertNull(field("main_fl"));
        turnButtonOn();
        assertTrue(button().isAttachedToWindow());
        settings.findViewById(R.id.notificationtoggle).performClick();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Clicking the main toggle again must detach the button, cancel the notification and
        // uncheck the notification toggle together.
        settings.findViewById(R.id.mainsettingtoggle).performClick();
        idleFor(1);
        assertFalse(button().isAttachedToWindow());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertFalse(((ToggleButton) settings.findViewById(R.id.notificationtoggle)).isChecked());
    }

    @Test
    public void settingsScreenClosesWhenTheServiceIsOffInTheSystem() {
        // An empty enabled list makes the system report the service off, overriding what
        // startService set up.
        shadowOf(app.getSystemService(android.view.accessibility.AccessibilityManager.class))
                .setEnabledAccessibilityServiceList(java.util.Collections.emptyList());
        SettingScreen_Activity screen = Robolectric.buildActivity(SettingScreen_Activity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("Start service to access given features!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapDoubleTapAndLongPressPerformTheirChosenActions() throws Exception {
        turnButtonOn();
        // Single press at 1 performs back, double press at 12 home and long press at 13 recents,
        // as the assertions below show.
        choose(R.id.sp_singlepress, 1);
        choose(R.id.homeactionindicatordoubleclick, 12);
        choose(R.id.backactionindicator, 13);

        tap();
        idleFor(1);
        assertEquals(java.util.Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), globalActions());

        // Two taps with nothing between them make one double tap: home is appended as the second
        // action and no extra back appears, which the final size of 3 confirms.
        tap();
        tap();
        idleFor(1);
        assertEquals(AccessibilityService.GLOBAL_ACTION_HOME, (int) globalActions().get(1));

        longPress();
        idleFor(1);
        assertEquals(AccessibilityService.GLOBAL_ACTION_RECENTS, (int) globalActions().get(2));
        assertEquals(3, globalActions().size());
    }

    @Test
    public void settingsActionOpensSystemSettings() {
        turnButtonOn();
        choose(R.id.sp_singlepress, 2);
        tap();
        idleFor(1);
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void openAppListStoresTheChosenAppThatATapThenLaunches() throws Exception {
        ComponentName other = new ComponentName("org.example.notes", "org.example.notes.Main");
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = other.getPackageName();
        // The package gets a launcher activity so it can appear in the open-app list and be
        // started from there.
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, launcher);
        settings = Robolectric.buildActivity(SettingScreen_Activity.class).setup().get();
        idleFor(1);
        turnButtonOn();

        choose(R.id.sp_singlepress, 17);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        list.dismiss();
        // Choosing the same position again must open a new list dialog, not reshow the dismissed
        // one.
        choose(R.id.sp_singlepress, 17);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(list, again);
        pickFirstAppInList();
        assertFalse(again.isShowing());

        tap();
        idleFor(1);
        Intent launched = shadowOf(app).getNextStartedActivity();
        // The launch intent may name its target by package or by component; either must point at
        // the installed app.
        assertEquals(other.getPackageName(), launched.getPackage() != null ? launched.getPackage() : launched.getComponent().getPackageName());

        // once the app has no launcher activity, a tap or a long press launches nothing
        choose(R.id.backactionindicator, 17);
        // The long-press spinner now targets the same app, just before its launcher activity is
        // removed.
        pickFirstAppInList();
        shadowOf(app.getPackageManager()).removeActivity(other);
        tap();
        idleFor(1);
        longPress();
        idleFor(1);
        // getNextStartedActivity already consumed the earlier launch, so null here means neither
        // gesture started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vibrateToggleMakesATapVibrate() {
        turnButtonOn();
        choose(R.id.sp_singlepress, 1);
        tap();
        idleFor(1);
        // With vibration off a tap vibrates for 0 ms; after the toggle the same tap vibrates for
        // 200 ms.
        assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        settings.findViewById(R.id.vibratetoggle).performClick();
        tap();
        idleFor(1);
        assertEquals(200, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void sizeAndOpacityBarsResizeAndFadeTheButtonAndOpacityReopensWhereLeft() {
        turnButtonOn();
        ((SeekBar) settings.findViewById(R.id.backbtn_size)).setProgress(60);
        idleFor(1);
        // Size progress 60 gives a square button of 160 px.
        assertEquals(160, buttonParams().width);
        assertEquals(160, buttonParams().height);

        assertEquals(205, ((SeekBar) settings.findViewById(R.id.opacityseek)).getProgress()); // full opacity at first
        ((SeekBar) settings.findViewById(R.id.opacityseek)).setProgress(100);
        idleFor(1);
        // The asserted pairs fit alpha = (progress + 50) / 255: 205 gives 255, full opacity, and
        // 100 gives 150; the background and the main layout get the same alpha.
        assertEquals(150 / 255f, ((ImageView) field("bg_imageview")).getAlpha(), 0.001f);
        assertEquals(150 / 255f, ((View) field("main_ll")).getAlpha(), 0.001f);

        SettingScreen_Activity reopened = Robolectric.buildActivity(SettingScreen_Activity.class).setup().get();
        // A fresh screen reads back 100, so the opacity choice is saved, not just held by the old
        // screen.
        assertEquals(100, ((SeekBar) reopened.findViewById(R.id.opacityseek)).getProgress());
    }

    @Test
    public void chosenBackgroundAndIconColoursReachTheButton() {
        turnButtonOn();
        settings.findViewById(R.id.colorpicker_nav_bg).performClick();
        idleFor(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View wheel = shadowOf(dialog).getView();
        // the right edge of the wheel is pure red
        float radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        // Only an up event is sent, at the centre plus one radius on x; the colour is applied once
        // the dialog's positive button is pressed.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, wheel.getWidth() / 2f + radius, wheel.getHeight() / 2f, 0);
        wheel.dispatchTouchEvent(up);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);
        GradientDrawable background = (GradientDrawable) ((ImageView) field("bg_imageview")).getBackground();
        assertEquals(Color.RED, background.getColor().getDefaultColor());

        settings.findViewById(R.id.colorpicker_btn).performClick();
        idleFor(1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        wheel = shadowOf(dialog).getView();
        // the centre of the wheel is white
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);
        // The icon colour is applied as a SRC_ATOP filter, which tints the icon's drawn pixels and
        // keeps its shape; PorterDuffColorFilter compares equal on colour and mode.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), ((ImageView) field("imgOverLayButton")).getColorFilter());
    }

    @Test
    public void iconAndBackgroundChosenInIconThemeReachTheButton() {
        turnButtonOn();
        settings.findViewById(R.id.cv_btnIcon).performClick();
        Intent icons = shadowOf(settings).getNextStartedActivity();
        // checkPos 0 opens IconThemeActivity on its icon list and 1 on its background list; the
        // activity is built from the captured intent to keep that extra.
        assertEquals(0, icons.getIntExtra("checkPos", -1));
        IconThemeActivity iconTheme = Robolectric.buildActivity(IconThemeActivity.class, icons).setup().get();
        idleFor(1);
        RecyclerView iconList = iconTheme.findViewById(R.id.iconsrecycler);
        // Row 3 maps to ic_back_4 and row 5 below to bg_6, so the resources are numbered one past
        // their row.
        iconList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.back_icon_holder).performClick();
        idleFor(1);
        ImageView icon = field("imgOverLayButton");
        assertEquals(R.drawable.ic_back_4, shadowOf(icon.getDrawable()).getCreatedFromResId());

        settings.findViewById(R.id.cv_btnbackground).performClick();
        Intent backgrounds = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, backgrounds.getIntExtra("checkPos", -1));
        IconThemeActivity backgroundTheme = Robolectric.buildActivity(IconThemeActivity.class, backgrounds).setup().get();
        idleFor(1);
        RecyclerView backgroundList = backgroundTheme.findViewById(R.id.iconsbgrecycler);
        backgroundList.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.back_icon_holder_bg).performClick();
        idleFor(1);
        ImageView background = field("bg_imageview");
        assertEquals(R.drawable.bg_6, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // Idles between press and move so any work the service posts on press has run before the
        // finger moves.
        idleFor(1);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void dragMovesTheButtonUnlessLocked() {
        turnButtonOn();
        int startX = buttonParams().x;
        int startY = buttonParams().y;
        drag(10, 10, 110, 60);
        // The button moves by exactly the finger's offset: a drag from (10, 10) to (110, 60) adds
        // 100 to x and 50 to y.
        assertEquals(startX + 100, buttonParams().x);
        assertEquals(startY + 50, buttonParams().y);

        settings.findViewById(R.id.locktoggle).performClick();
        idleFor(1);
        // With lock on, a larger drag leaves the position where the first drag put it.
        drag(10, 10, 210, 210);
        assertEquals(startX + 100, buttonParams().x);
        assertEquals(startY + 50, buttonParams().y);
    }

    @Test
    public void portraitSnapSlidesTheButtonToTheNearestSide() throws Exception {
        turnButtonOn();
        settings.findViewById(R.id.portraittoggle).performClick();
        idleFor(1);
        int startX = buttonParams().x;
        drag(10, 10, 60, 60);
        assertEquals(startX + 50, buttonParams().x);
        Thread.sleep(500); // the service slides it on a thread of its own
        idleFor(1);
        // Released on the left half, it ends at x = 0.
        assertEquals(0, buttonParams().x);

        // released on the right half, it stops its own width from the right edge
        drag(10, 10, 170, 60);
        Thread.sleep(500);
        idleFor(1);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels - buttonParams().width, buttonParams().x);
    }

    @Test
    public void destroyingTheServiceRemovesTheButton() {
        turnButtonOn();
        View topLeft = field("topLeftView");
        // Called directly, as the system does when the service stops; both attached views must
        // leave the window.
        service.onDestroy();
        idleFor(1);
        assertFalse(button().isAttachedToWindow());
        assertFalse(topLeft.isAttachedToWindow());
    }

    @Test
    public void notificationHidesAndShowsTheButton() throws Exception {
        turnButtonOn();
        settings.findViewById(R.id.notificationtoggle).performClick();
        idleFor(1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Id 7 is the id the service posts the button notification under; the ongoing flag keeps
        // the user from swiping it away.
        Notification notification = shadowOf(notifications).getNotification(7);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("hide", notification.actions[0].title.toString());
        assertEquals("show", notification.actions[1].title.toString());

        // Sending the hide action's PendingIntent sets the button to GONE; the show action makes
        // it visible again.
        notification.actions[0].actionIntent.send();
        idleFor(1);
        assertEquals(View.GONE, button().getVisibility());
        notification.actions[1].actionIntent.send();
        idleFor(1);
        assertEquals(View.VISIBLE, button().getVisibility());

        settings.findViewById(R.id.notificationtoggle).performClick();
        assertNull(shadowOf(notifications).getNotification(7));
    }
}
