package com.telvinix.backbutton;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): launches the app as a device's launcher does, in Robolectric, lets the splash
 * run its delays, and prints which screen shows and the texts on it. Not part of the test run.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        // Looked up from the manifest, so the output follows whichever activity is marked for
        // launching.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + launcher.getComponent().flattenToShortString());
        Class<? extends Activity> launcherActivity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherActivity, launcher).setup().get();
        idleFor(6);

        // A showing dialog covers the splash, so its texts are printed instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Screen: " + splash.getClass().getSimpleName() + ", showing a dialog:");
            printTexts(dialog.getWindow().getDecorView());
        } else {
            System.out.println("Screen: " + splash.getClass().getSimpleName());
            printTexts(splash.getWindow().getDecorView());
        }
    }

    /**
     * Depth first; a hidden view skips its whole subtree, and line breaks become spaces so each
     * text prints on one line.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
