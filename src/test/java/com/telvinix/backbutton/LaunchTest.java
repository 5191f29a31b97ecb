/*
 * Drives the launcher entry point through Robolectric and checks each way out of the splash: the
 * consent dialog and its buttons, a saved consent, no network, a failed consent update, and the
 * remove-ads purchase. The helpers run in a fixed order within each test: launch builds the
 * splash, consentDialogAfterSplash idles until the dialog would appear, and assertOpened pops the
 * next started intent off the splash. Choices land in FastSave's SharedPreferences, and the tests
 * read them back there.
 */
package com.telvinix.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.android.billingclient.api.BillingClient;
import com.google.ads.consent.ConsentInformation;
import com.telvinix.backbutton.Utils.Constant;
import com.telvinix.backbutton.activity.SplashActivity_NativeAd_New;
import com.telvinix.backbutton.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Launch: the splash, the consent dialog and the remove-ads purchase, up to the home screen. */
public class LaunchTest extends AppTestBase {

    /**
     * Builds the splash with the same intent the package manager hands a launcher, so any extras
     * or flags the splash reads match a real tap on its icon.
     */
    private SplashActivity_NativeAd_New launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity_NativeAd_New.class, launcher).setup().get();
    }

    /**
     * Returns the latest dialog only while it is showing, so a test expecting no dialog passes
     * whether none was created or one was already dismissed.
     */
    private Dialog consentDialogAfterSplash() {
        idleFor(6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calls pop started screens in order;
     * with nothing started it returns null and the next line throws NullPointerException.
     */
    private static void assertOpened(Class<?> screen, android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchFromLauncherShowsConsentDialog() {
        launch();
        Dialog dialog = consentDialogAfterSplash();
        assertEquals("Back Button", ((TextView) dialog.findViewById(R.id.eudialog_txt_appname)).getText().toString());
        assertEquals("This app uses your data to serve you personalized ads.",
                ((TextView) dialog.findViewById(R.id.eudialog_txt_askcontinue)).getText().toString());
    }

    /**
     * The defaults passed to getBoolean make each check strict: a never-written non-personalised
     * key would return true and fail assertFalse, so the click must have written false.
     */
    @Test
    public void personalisedConsentIsStoredAndOpensHome() {
        SplashActivity_NativeAd_New splash = launch();
        consentDialogAfterSplash().findViewById(R.id.eudialog_rel_continue).performClick();
        assertTrue(FastSave.getInstance().getBoolean(Constant.ADS_CONSENT_SET_KEY, false));
        assertFalse(FastSave.getInstance().getBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, true));
        idleFor(3);
        assertOpened(StartActivity.class, splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nonPersonalisedConsentIsStoredAndPrivacyLinkOpensPolicy() {
        SplashActivity_NativeAd_New splash = launch();
        Dialog dialog = consentDialogAfterSplash();
        dialog.findViewById(R.id.eudialog_lbl_learnmore).performClick();
        // Popping the policy intent here keeps it out of assertOpened, which must then find
        // StartActivity as the next started screen.
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Constant.privacy_policy_url, policy.getDataString());

        dialog.findViewById(R.id.eudialog_rel_irrelevant).performClick();
        assertTrue(FastSave.getInstance().getBoolean(Constant.ADS_CONSENT_SET_KEY, false));
        // The default is false, so this passes only if the irrelevant button wrote true.
        assertTrue(FastSave.getInstance().getBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, false));
        idleFor(3);
        assertOpened(StartActivity.class, splash);
    }

    @Test
    public void laterLaunchGoesHomeWithoutDialog() {
        // FastSave.getInstance throws IllegalStateException when no instance exists, so init comes
        // first; the flag goes to the same preferences file the app reads.
        FastSave.init(app);
        FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
        SplashActivity_NativeAd_New splash = launch();
        assertNull(consentDialogAfterSplash());
        idleFor(3);
        assertOpened(StartActivity.class, splash);
    }

    @Test
    public void offlineLaunchGoesHomeWithoutDialog() {
        // With no active network the splash skips consent entirely and still reaches home.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity_NativeAd_New splash = launch();
        assertNull(consentDialogAfterSplash());
        idleFor(3);
        assertOpened(StartActivity.class, splash);
    }

    @Test
    public void failedConsentUpdateShowsContinueScreenThatOpensHome() {
        ConsentInformation.setUpdateErrorForTests("no consent server");
        SplashActivity_NativeAd_New splash = launch();
        // One unit in, the native-ad layout shows with its action disabled; after seven more,
        // eight in all, the action reads Continue and is clickable.
        idleFor(1);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rel_with_native_ad).getVisibility());
        assertFalse(splash.findViewById(R.id.rel_action).isEnabled());
        idleFor(7);
        assertEquals("Continue", ((TextView) splash.findViewById(R.id.txt_msg)).getText().toString());
        splash.findViewById(R.id.rel_action).performClick();
        assertOpened(StartActivity.class, splash);
    }

    /**
     * By default the store sells nothing: launchBillingFlow posts USER_CANCELED with a null list,
     * so no flag is saved, nothing starts, and a new consent dialog is shown.
     */
    @Test
    public void removeAdsFromConsentDialogTakesNoPaymentAndAsksAgain() {
        SplashActivity_NativeAd_New splash = launch();
        Dialog consent = consentDialogAfterSplash();
        consent.findViewById(R.id.eudialog_rel_removeads).performClick();
        idleFor(5);
        assertFalse(FastSave.getInstance().getBoolean(Constant.REMOVE_ADS_KEY, false));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(consent, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void removeAdsFromConsentDialogWhenStoreSellsOpensHomeWithoutAds() {
        // Selling makes launchBillingFlow record a purchase and post OK with it, so after one idle
        // the remove-ads flag is saved and three more reach home.
        BillingClient.setStoreSellsForTests(true);
        SplashActivity_NativeAd_New splash = launch();
        consentDialogAfterSplash().findViewById(R.id.eudialog_rel_removeads).performClick();
        idleFor(1);
        assertTrue(FastSave.getInstance().getBoolean(Constant.REMOVE_ADS_KEY, false));
        idleFor(3);
        assertOpened(StartActivity.class, splash);
    }
}
