/*
 * Obtains and records the user's ad-consent choice through the Google consent SDK.
 * loadConsentStatus() requests updated consent info, then either tells a callback whether the user
 * is in the EEA or at an unknown location, or decides the status itself: personalized outside the
 * EEA, a consent form when the status is unknown, otherwise the reported status.
 * buildConsentForm() builds a form that shows itself once loaded and saves the user's result.
 * saveConsentStatus() stores the status text in default shared preferences under the
 * advertising_policy string key.
 */
package app.device;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ralbetia.systemtable.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class ConsentManager {
    private final Context context;
    private final String policyUrl;

    public ConsentManager(Context context, String policyUrl) {
        this.context = context;
        this.policyUrl = policyUrl;
    }

    /**
     * When bit 1 of mask is set, the callback becomes null, which selects the path that decides
     * and saves the status.
     */
    public static void loadConsentStatus$default(ConsentManager consentManager, Function1 callback, int mask, Object ignored) {
        consentManager.loadConsentStatus((mask & 1) != 0 ? null : callback);
    }

    // With a callback, only reports whether consent is required; otherwise stores or asks for it.
    public final void loadConsentStatus(final Function1<? super Boolean, Unit> callback) {
        ConsentInformation.getInstance(this.context).requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation instance = ConsentInformation.getInstance(ConsentManager.this.context);
                // True when the request location is in the EEA or cannot be determined, so unknown
                // locations are handled as needing consent.
                boolean isEE = instance.isRequestLocationInEeaOrUnknown();
                if (callback != null) {
                    callback.invoke(isEE);
                } else if (!isEE) {
                    ConsentManager.this.saveConsentStatus(ConsentStatus.PERSONALIZED);
                } else if (consentStatus == ConsentStatus.UNKNOWN) {
                    // Loading runs asynchronously, and the form appears only when its loaded
                    // callback fires.
                    ConsentManager.this.buildConsentForm().load();
                } else if (consentStatus != null) {
                    // Re-saves a status that is already known; a null status stores nothing.
                    ConsentManager.this.saveConsentStatus(consentStatus);
                }
            }

            // A failed update is ignored, so neither the callback nor storage is touched.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }

    public final ConsentForm buildConsentForm() {
        // A malformed policyUrl prints a stack trace and leaves the form built with a null URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(this.policyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The holder lets the listener reach the form, which exists only after build() returns and
        // is assigned at the end of this method.
        final Ref.ObjectRef<ConsentForm> form = new Ref.ObjectRef<>();
        ConsentForm consentForm = new ConsentForm.Builder(this.context, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormOpened() {
            }

            // Shows the form once it has loaded.
            @Override
            public void onConsentFormLoaded() {
                ConsentForm consentForm = form.element;
                if (consentForm != null) {
                    consentForm.show();
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // A form error records UNKNOWN as the stored policy.
                ConsentManager.this.saveConsentStatus(ConsentStatus.UNKNOWN);
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                ConsentManager.this.saveConsentStatus(consentStatus);
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        form.element = consentForm;
        return consentForm;
    }

    public final void saveConsentStatus(ConsentStatus advertisingPolicy) {
        // Stored as the status's toString text under the key read from resources.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(this.context.getString(R.string.advertising_policy), advertisingPolicy.toString()).apply();
    }
}
