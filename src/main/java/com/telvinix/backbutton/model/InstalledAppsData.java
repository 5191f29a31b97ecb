/*
 * Holds one listed app's package name, label, icon and enabled flag, all set by the constructor
 * and read back through getters. The icon field is transient, so serializers that honour that
 * modifier leave it out.
 */
package com.telvinix.backbutton.model;

import android.graphics.Bitmap;

/**
 * An installed app with a launcher entry, as listed for the "Open app" action
 */
public class InstalledAppsData extends InstalledBaseModel {
    private String packageName;
    private String appName;
    private transient Bitmap appIcon;
    private boolean isEnabled;

    public InstalledAppsData(String packageName, String appName, Bitmap appIcon, boolean isEnabled) {
        this.packageName = packageName;
        this.appName = appName;
        this.appIcon = appIcon;
        this.isEnabled = isEnabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }
}
