// Stand-in for com.startapp.android.publish.adsCommon.StartAppSDK (StartApp SDK, not served by any registry).
// There is no ad service to start: init does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean enableReturnAds) {
    }
}
