// Stand-in for StartApp's SDK entry point (an ad service that can't be had here): nothing to set up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
