// Stand-in for the Mobile Ads SDK's AdMob mediation adapter: only its class keys the network
// extras of an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
