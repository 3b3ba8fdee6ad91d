// Stand-in for the Mobile Ads SDK (no ad is fetched here); see AdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
