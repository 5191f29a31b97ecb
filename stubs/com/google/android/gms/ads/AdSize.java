// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: there is no ad server, so every
// load fails with no fill, on the main thread, and nothing is ever loaded. Only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A size asked for a banner: no ad is ever served, so nothing is laid out at it. */
public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }

    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize();
    }
}
