// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: there is no ad server, so every
// load fails with no fill, on the main thread, and nothing is ever loaded. Only the members this app calls.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
