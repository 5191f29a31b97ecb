/*
 * Holds a constant flag telling whether the device runs Android Marshmallow (API 23) or later.
 */
package com.telvinix.backbutton.other;

import android.os.Build;

public class Utils {

    public static final boolean IS_AT_LEAST_MARSHMALLOW =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}
