/*
 * Opens each settings screen directly and checks where its rows and back buttons lead, what the
 * privacy policy and licence pages load, and how the remove-ads purchase and ad requests depend on
 * install source and the saved flag. Screens come from open, and where they lead is read through
 * opened, which pops started intents in order. The billing client's answers are posted to the main
 * looper, so purchases take effect only after an idle. returningPlayUser puts the app in the state
 * where every screen opens with its ads; the last two tests compare AdLoader's request count
 * before and after.
 */
package com.telvinix.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdLoader;
import com.telvinix.backbutton.Utils.Constant;
import com.telvinix.backbutton.activity.IconThemeActivity;
import com.telvinix.backbutton.activity.OtherSettingsActivity;
import com.telvinix.backbutton.activity.PrivacyPolicyActivity;
import com.telvinix.backbutton.activity.RequiredPermissionActivity;
import com.telvinix.backbutton.activity.SettingActivity;
import com.telvinix.backbutton.activity.SettingScreen_Activity;
import com.telvinix.backbutton.activity.SplashActivity_NativeAd_New;
import com.telvinix.backbutton.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The settings menu, other settings, privacy policy, licences, the remove-ads purchase and the ads. */
public class SettingsMenuTest extends AppTestBase {

    /**
     * Runs create, start and resume, then idles once so work posted during start-up, such as the
     * billing client's setup answer, has run before the test clicks.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idleFor(1);
        return activity;
    }

    /**
     * Explicit intents yield the target class name and implicit ones their action; like any
     * getNextStartedActivity call, it consumes the intent.
     */
    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void settingsMenuSharesRatesAndOpensItsScreens() {
        SettingActivity menu = open(SettingActivity.class);
        // Sharing starts a chooser that wraps the send intent, so the text is checked on the inner
        // EXTRA_INTENT.
        menu.findViewById(R.id.rl_share_app).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Back Button :\n" + Constant.rate_url + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.rl_rate_app).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Rate now", ((TextView) rate.findViewById(R.id.dialog_conform_btn_yes)).getText().toString());
        // The no button only dismisses; the dialog is then reopened so that yes can be checked and
        // opens the rate URL with the package name appended.
        rate.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(rate.isShowing());
        menu.findViewById(R.id.rl_rate_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals(Constant.rate_url + app.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.rl_more_app).performClick();
        assertEquals(Constant.more_url, shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.rl_required_permission).performClick();
        assertEquals(RequiredPermissionActivity.class.getName(), opened(menu));
        menu.findViewById(R.id.rl_setting).performClick();
        assertEquals(OtherSettingsActivity.class.getName(), opened(menu));
    }

    @Test
    public void backFromSettingsMenuReturnsHome() {
        SettingActivity menu = open(SettingActivity.class);
        menu.findViewById(R.id.iv_back).performClick();
        assertEquals(StartActivity.class.getName(), opened(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void otherSettingsShowVersionPrivacyPolicyAndLicences() {
        OtherSettingsActivity other = open(OtherSettingsActivity.class);
        // The screen shows the version name, expected to be 1.0 here.
        assertEquals("1.0", ((TextView) other.findViewById(R.id.txt_version_code)).getText().toString());

        other.findViewById(R.id.rl_privacy_policy).performClick();
        Intent policy = shadowOf(other).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The policy screen is built from the very intent the row started, so any extras it
        // carries are read as in the app.
        PrivacyPolicyActivity policyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        WebView page = policyScreen.findViewById(R.id.webView);
        assertEquals(Constant.privacy_policy_url, shadowOf(page).getLastLoadedUrl());
        // a redirect starts the page twice before it finishes: no loading dialog stays
        shadowOf(page).getWebViewClient().onPageStarted(page, Constant.privacy_policy_url, null);
        shadowOf(page).getWebViewClient().onPageStarted(page, Constant.privacy_policy_url, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, Constant.privacy_policy_url);
        // getShownDialogs covers every dialog shown in the test, so a loading dialog shown for
        // either start and not dismissed would fail here.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }

        other.findViewById(R.id.rl_licenses).performClick();
        idleFor(1);
        // The licences dialog appears only after an idle, and its notices are inside a WebView
        // found by walking its views.
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        WebView notices = findWebView(licences.getWindow().getDecorView());
        assertTrue(shadowOf(notices).getLastLoadDataWithBaseURL().data.contains("LicensesDialog"));

        other.findViewById(R.id.iv_back).performClick();
        assertEquals(SettingActivity.class.getName(), opened(other));
    }

    /**
     * Depth-first in child order: returns the first WebView found, the view itself if it is one,
     * or null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void requiredPermissionsOpensAndBackLeaves() {
        RequiredPermissionActivity required = open(RequiredPermissionActivity.class);
        assertFalse(required.isFinishing());
        required.findViewById(R.id.iv_back).performClick();
        assertTrue(required.isFinishing());
    }

    /**
     * Confirming starts the billing flow, whose result is posted to the main looper; the idle lets
     * onPurchasesUpdated run before the caller checks anything.
     */
    private static void buy(Activity screen, int removeAdsRow) {
        screen.findViewById(removeAdsRow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Buy", ((TextView) confirm.findViewById(R.id.dialog_conform_btn_yes)).getText().toString());
        confirm.findViewById(R.id.dialog_conform_btn_yes).performClick();
        idleFor(1);
    }

    private void assertRemoveAdsPurchase(Class<? extends Activity> screenClass, int removeAdsRow, int adArea) {
        installFromPlayStore(); // others see neither ads nor the remove-ads row
        Activity screen = open(screenClass);
        buy(screen, removeAdsRow);
        // The store does not sell by default, so the flow answers USER_CANCELED and the flag, the
        // row and the ad area all stay as they were.
        assertFalse(FastSave.getInstance().getBoolean(Constant.REMOVE_ADS_KEY, false));
        assertEquals(View.VISIBLE, screen.findViewById(removeAdsRow).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(adArea).getVisibility());

        // From here launchBillingFlow records a purchase, token-1 when the list was empty, size 0
        // plus 1, and posts OK with it, so the same screen hides its row and its ads.
        BillingClient.setStoreSellsForTests(true);
        buy(screen, removeAdsRow);
        assertTrue(FastSave.getInstance().getBoolean(Constant.REMOVE_ADS_KEY, false));
        assertEquals(View.GONE, screen.findViewById(removeAdsRow).getVisibility());
        assertEquals(View.GONE, screen.findViewById(adArea).getVisibility());
    }

    @Test
    public void removeAdsFromSettingsMenuBuysOnlyWhenTheStoreSells() {
        assertRemoveAdsPurchase(SettingActivity.class, R.id.rl_add_free, R.id.ad_layout);
    }

    @Test
    public void removeAdsFromOtherSettingsBuysOnlyWhenTheStoreSells() {
        assertRemoveAdsPurchase(OtherSettingsActivity.class, R.id.rl_app_free, R.id.ad_layout_rectangle_banner);
    }

    private void installFromPlayStore() {
        // Play Store is named as installer and the application's onCreate is run again, so
        // whatever the app sets up at start sees the new installer.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
    }

    /** A Play-installed user who chose consent and started the button, so that every screen opens. */
    private void returningPlayUser() {
        installFromPlayStore();
        FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
        // Overlay permission and the accessibility service are switched on so that the button
        // screens open instead of sending the user to grant them.
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibilityService();
    }

    @Test
    public void playInstalledOnlineUsersAreAskedAdsOnEveryScreenThatStillMovesOn() {
        returningPlayUser();

        // The splash is only checked to ask for at least one ad; its exact count is left open.
        int asked = AdLoader.getRequestCount();
        SplashActivity_NativeAd_New splash = open(SplashActivity_NativeAd_New.class);
        idleFor(9);
        assertTrue(AdLoader.getRequestCount() > asked);
        assertEquals(StartActivity.class.getName(), opened(splash));

        // The count is taken again after the splash, so the exact total checked at the end covers
        // the five screens below only.
        asked = AdLoader.getRequestCount();
        SettingScreen_Activity buttonSettings = open(SettingScreen_Activity.class);
        assertEquals(View.VISIBLE, buttonSettings.findViewById(R.id.ad_layout_banner).getVisibility());
        buttonSettings.findViewById(R.id.cv_btnIcon).performClick();
        assertEquals(IconThemeActivity.class.getName(), opened(buttonSettings));
        // Back on button settings and the icon screen just finishes them, while the menu goes to
        // home and other settings go to the menu.
        buttonSettings.onBackPressed();
        assertTrue(buttonSettings.isFinishing());

        IconThemeActivity icons = open(IconThemeActivity.class);
        assertEquals(View.VISIBLE, icons.findViewById(R.id.ad_layout).getVisibility());
        icons.findViewById(R.id.rl_back).performClick();
        assertTrue(icons.isFinishing());

        SettingActivity menu = open(SettingActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ad_layout).getVisibility());
        menu.onBackPressed();
        assertEquals(StartActivity.class.getName(), opened(menu));

        OtherSettingsActivity other = open(OtherSettingsActivity.class);
        assertEquals(View.VISIBLE, other.findViewById(R.id.ad_layout_rectangle_banner).getVisibility());
        other.onBackPressed();
        assertEquals(SettingActivity.class.getName(), opened(other));

        RequiredPermissionActivity required = open(RequiredPermissionActivity.class);
        assertEquals(View.VISIBLE, required.findViewById(R.id.ad_layout_rectangle_banner).getVisibility());
        required.findViewById(R.id.iv_back).performClick();
        assertTrue(required.isFinishing());
        // banner and interstitial on button settings, native on icons, native and interstitial on the menu, two banners
        assertEquals(asked + 7, AdLoader.getRequestCount());
    }

    @Test
    public void withRemoveAdsNoScreenAsksForAds() {
        returningPlayUser();
        FastSave.getInstance().saveBoolean(Constant.REMOVE_ADS_KEY, true);

        // Taken before the splash, so here the splash's requests are counted too, and the total
        // must not move at all.
        int asked = AdLoader.getRequestCount();
        SplashActivity_NativeAd_New splash = open(SplashActivity_NativeAd_New.class);
        idleFor(9);
        assertEquals(StartActivity.class.getName(), opened(splash));
        Class<?>[] screens = {SettingScreen_Activity.class, IconThemeActivity.class, SettingActivity.class,
                OtherSettingsActivity.class, RequiredPermissionActivity.class};
        for (Class<?> screen : screens) {
            // The array holds Class<?>, so asSubclass gives open the Activity subtype it needs and
            // would throw ClassCastException for any other class.
            open(screen.asSubclass(Activity.class));
        }
        assertEquals(asked, AdLoader.getRequestCount());
    }
}
