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

public final class ConsentManager {
    private final Context context;
    private final String policyUrl;

    public ConsentManager(Context context, String policyUrl) {
        this.context = context;
        this.policyUrl = policyUrl;
    }

    /**
     * When mask bit 1 is set, the callback is dropped, so loadConsentStatus stores the status or
     * asks for it.
     */
    public static void loadConsentStatus$default(ConsentManager consentManager, d.k.a.a_2 callback, int mask, Object ignored) {
        consentManager.loadConsentStatus((mask & 1) != 0 ? null : callback);
    }

    // With a callback, only reports whether consent is required; otherwise stores or asks for it.
    public final void loadConsentStatus(final d.k.a.a_2<? super Boolean, d.h> callback) {
        com.google.ads.consent.ConsentInformation.a(this.context).a(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            @Override
            public void a(ConsentStatus consentStatus) {
                ConsentInformation instance = com.google.ads.consent.ConsentInformation.a(ConsentManager.this.context);
                boolean isEE = instance.d();
                if (callback != null) {
                    callback.a(isEE);
                } else if (!isEE) {
                    // Personalized is stored without showing any form.
                    ConsentManager.this.saveConsentStatus(ConsentStatus.PERSONALIZED);
                } else if (consentStatus == ConsentStatus.UNKNOWN) {
                    ConsentManager.this.buildConsentForm().a();
                } else if (consentStatus != null) {
                    ConsentManager.this.saveConsentStatus(consentStatus);
                }
            }

            @Override
            public void a(String errorDescription) {
            }
        });
    }

    public final ConsentForm buildConsentForm() {
        URL privacyUrl = null;
        // A malformed policyUrl is logged and leaves privacyUrl null. The builder still receives
        // that null.
        try {
            privacyUrl = new URL(this.policyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The holder lets the load listener reach the form, which exists only after build returns.
        // A load before the assignment below would find null and show nothing.
        final d.k.b.f form = new d.k.b.f();
        form.c = null;
        ConsentForm consentForm = new ConsentForm.Builder(this.context, privacyUrl).a(new ConsentFormListener() {
            @Override
            public void b() {
            }

            // Shows the form once it has loaded.
            @Override
            public void a() {
                ConsentForm consentForm = (ConsentForm) form.c;
                if (consentForm != null) {
                    consentForm.b();
                }
            }

            @Override
            public void a(String errorDescription) {
                // A form error records UNKNOWN under the same preference key.
                ConsentManager.this.saveConsentStatus(ConsentStatus.UNKNOWN);
            }

            @Override
            public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                ConsentManager.this.saveConsentStatus(consentStatus);
            }
        }).c().b().a();
        form.c = consentForm;
        ConsentForm it = (ConsentForm) form.c;
        return it;
    }

    public final void saveConsentStatus(ConsentStatus advertisingPolicy) {
        // Stored under the advertising_policy string key, as the enum's toString text.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(this.context.getString(R.string.advertising_policy), advertisingPolicy.toString()).apply();
    }
}
