// Stand-in for the Mobile Ads SDK (no ad is fetched here); see AdView.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
