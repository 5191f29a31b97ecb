package com.telvinix.backbutton.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the floating button: SettingScreen_Activity stops it when the button is turned off
 */
public class Floatingbtn_Service_for_Background extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
