package app.device;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds one billing client per instance, only when first needed. Each entry point connects first
 * and does nothing if the client is still null.
 */
public final class BillingManager {
    private b_2 billingClient;
    private final Activity context;
    private final g billingParams;

    public BillingManager(Activity context, g billingParams) {
        this.context = context;
        this.billingParams = billingParams;
    }

    /**
     * Builds the client only once and attaches billingParams at that point. Later calls reuse it.
     */
    private final void connect() {
        if (this.billingClient == null) {
            b_2.b_3 builder = b_2.a(this.context);
            builder.a(this.billingParams);
            this.billingClient = builder.a();
        }
    }

    /**
     * Looks up skuId as an "inapp" product and launches the purchase flow for the first result. No
     * outcome is reported to the caller.
     */
    public final void purchase(String skuId) {
        connect();
        b_2 client = this.billingClient;
        if (client != null) {
            client.a(new d_2() {
                @Override
                public void a() {

                }

                @Override
                public void a(int responseCode) {
                    // Only response code 0 continues. Any other code ends the purchase silently.
                    if (responseCode == 0) {
                        List<String> skuList = new ArrayList<>();
                        skuList.add(skuId);
                        i.b_2 builder = i.c();
                        builder.a(skuList);
                        builder.a("inapp");
                        i params = builder.a();
                        // The field is read again here, at callback time, rather than captured
                        // when purchase was called.
                        b_2 billingClient = BillingManager.this.billingClient;
                        if (billingClient != null) {
                            billingClient.a(params, new j() {
                                @Override
                                public final void a(int code, List<h> list) {
                                    if (d.i.g.a((Iterable) list)) {
                                        e.b_2 builder = e.i();
                                        // Only the first returned entry goes into the flow params.
                                        builder.a(list.get(0));
                                        e flowParams = builder.a();
                                        b_2 activeClient = BillingManager.this.billingClient;
                                        if (activeClient != null) {
                                            // The launch result is boxed and then discarded.
                                            Integer.valueOf(activeClient.a(BillingManager.this.context, flowParams));
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    // Returns the cached purchase state; when query is set, refreshes it in the background.
    public final boolean isPurchased(String skuId, boolean query) {
        // The cached value is read before any refresh starts. A query therefore affects only later
        // calls.
        boolean isPurchased = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(skuId, false);
        if (query) {
            BillingManager.queryPurchase$default(this, skuId, null, 2, null);
        }
        return isPurchased;
    }

    /**
     * When mask bit 2 is set, the callback is dropped and null is passed on.
     */
    public static void queryPurchase$default(BillingManager billingManager, String str, d.k.a.a_2 callback, int mask, Object ignored) {
        billingManager.queryPurchase(str, (mask & 2) != 0 ? null : callback);
    }

    public final void queryPurchase(String skuId, d.k.a.a_2<? super Boolean, d.h> callback) {
        connect();
        b_2 client = this.billingClient;
        if (client != null) {
            client.a(new d_2() {
                @Override
                public void a() {
                    if (callback != null) {
                        callback.a(false);
                    }
                }

                @Override
                public void a(int responseCode) {
                    boolean purchased = false;
                    if (responseCode == 0) {
                        b_2 activeClient = billingClient;
                        // A null client or null result skips the match and records false.
                        f.a_2 purchaseResult = activeClient != null ? activeClient.a("inapp") : null;
                        if (purchaseResult != null) {
                            Iterable purchases = purchaseResult.a();
                            if (purchases != null) {
                                Collection matching = new ArrayList();
                                for (Object element : purchases) {
                                    f it = (f) element;
                                    if (d.k.b.d_2.a((Object) it.d(), (Object) skuId)) {
                                        matching.add(element);
                                    }
                                }
                                purchased = d.i.g.a(matching);
                            }
                        }
                        // Only a 0 response code writes the cache, keyed by the raw skuId. Other
                        // codes leave the stored value as it was and report false.
                        PreferenceManager.getDefaultSharedPreferences(BillingManager.this.context).edit().putBoolean(skuId, purchased).apply();
                        if (callback != null) {
                            callback.a(purchased);
                            return;
                        }
                        return;
                    } else if (callback != null) {
                        callback.a(false);
                        return;
                    } else {
                        return;
                    }
                }
            });
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public final String getSkuId(String skuId) {
        return skuId;
    }
}
