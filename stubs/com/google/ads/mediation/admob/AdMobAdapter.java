// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: there is no ad server, so every
// load fails with no fill, on the main thread, and nothing is ever loaded. Only the members this app calls.
package com.google.ads.mediation.admob;

/** The AdMob network: its class names the network whose extras (such as "npa") a request carries. */
public final class AdMobAdapter {
}
