package com.telvinix.backbutton.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Receiver class to handle Administration Permission
 */
public class MyAdminReceiver extends DeviceAdminReceiver {

}
