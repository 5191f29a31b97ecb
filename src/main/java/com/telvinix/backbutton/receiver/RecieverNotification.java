/*
 * Handles the hide and show actions sent from the notification. It stores the chosen visibility
 * and the related setting tags in the "Shared Pref FloatingNavBar" preferences. It then broadcasts
 * "styling_navbar" so that a listener can read them again. Show always takes effect, but hide does
 * so only when isCheckedNotification is true.
 */
package com.telvinix.backbutton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * recieve Broadcast after Interacting with Notification, store the hide/show choice in preferences
 * and send the "styling_navbar" broadcast
 */
public class RecieverNotification extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    SharedPreferences.Editor editor;
    Intent styling_navbar;
    private boolean isHide;

    @Override
    public void onReceive(Context context, Intent intent) {
        // handle the notification action that was pressed
        Log.v("NotificationService", "" + intent.getAction());
        String action = intent.getAction();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // Hide is ignored unless the notification option is enabled; in that case neither the
        // preferences nor the broadcast change.
        if ("hide_navbar".equals(action)) { // option one - yes
            Log.v("shuffTest", "Pressed YES");
            boolean noty = sharedPreferences.getBoolean("isCheckedNotification", false);
                if (noty) {
                    isHide = true;
                    startBcstRing(context);
                }
        } else if ("show_navbar".equals(action)) { // option two - no
            Log.v("shuffTest", "Pressed NO");
            isHide = false;
            startBcstRing(context);
        }
    }

    /**
     * isHide must be set before this call, because it is saved as the "hide" preference.
     */
    private void startBcstRing(Context context) {
        editor = sharedPreferences.edit();
        editor.putString("which", "Setting");
        editor.putString("setting_sub", "Option_notification");
        editor.putString("noty", "noty");
        editor.putBoolean("hide", isHide);
        styling_navbar = new Intent("styling_navbar");
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // receivers of the broadcast already read the new values.
        editor.apply();
        context.sendBroadcast(styling_navbar);
    }

}
