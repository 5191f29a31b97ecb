package com.telvinix.backbutton;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.android.billingclient.api.BillingClient;
import com.google.ads.consent.ConsentInformation;
import com.telvinix.backbutton.service.FloatingAccessibilityService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

/** Runs each test in the app as a device would start it, with the store and consent stand-ins in their first state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // a device always has an id; Robolectric leaves it unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // the splash's consent check runs in an AsyncTask: run it where the test can wait for it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetStandIns() {
        // Reset after each test, so a sale or a consent error set in one test does not carry into
        // the next.
        BillingClient.setStoreSellsForTests(false);
        ConsentInformation.setUpdateErrorForTests(null);
    }

    /** Turns the app's accessibility service on, as the user does in the system's accessibility settings. */
    protected void enableAccessibilityService() {
        // The entry must name this package and the service class, or the app's own enabled check
        // will not find itself in the list.
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = app.getPackageName();
        serviceInfo.name = FloatingAccessibilityService.class.getName();
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = serviceInfo;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // AccessibilityServiceInfo has no public setter for its resolve info, so the field is set
        // by reflection.
        ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    /**
     * Moves the main looper's clock forward, running every task posted or delayed within that many
     * seconds.
     */
    protected static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
