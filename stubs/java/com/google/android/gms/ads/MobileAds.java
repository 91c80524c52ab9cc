/* Stand-in for the ad service's start-up call (ads are not served here): nothing to start. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
