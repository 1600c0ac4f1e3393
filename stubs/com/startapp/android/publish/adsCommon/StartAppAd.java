// Stand-in for com.startapp.android.publish.adsCommon.StartAppAd (StartApp SDK, not served by any registry).
// No splash ad is ever shown, so disabling it does nothing.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    public static void disableSplash() {
    }
}
