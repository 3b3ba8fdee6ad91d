// Stand-in for the ad consent SDK (no consent server is reached here); see ConsentInformation.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
