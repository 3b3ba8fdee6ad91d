/*
 * Wraps a Play Billing client for buying one in-app SKU and checking whether it is owned.
 * connect() lazily builds the client with the caller's purchase listener, and each operation then
 * starts a connection and does its work inside the setup callback. purchase() looks up the SKU's
 * details and launches the billing flow, whose outcome goes to the constructor's listener.
 * queryPurchase() scans owned in-app purchases for the SKU and caches the answer in default shared
 * preferences under the SKU id, which isPurchased() reads.
 */
package app.device;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BillingManager {
    /**
     * Null until connect() first runs, then reused by every later call, so the listener is fixed
     * when the client is first built.
     */
    private BillingClient billingClient;
    private final Activity context;
    /**
     * Receives the results of launched billing flows; this class never inspects them itself.
     */
    private final PurchasesUpdatedListener billingParams;

    public BillingManager(Activity context, PurchasesUpdatedListener billingParams) {
        this.context = context;
        this.billingParams = billingParams;
    }

    /**
     * Builds the client only once; later calls keep the existing instance whatever its connection
     * state.
     */
    private final void connect() {
        if (this.billingClient == null) {
            BillingClient.Builder builder = BillingClient.newBuilder(this.context);
            builder.setListener(this.billingParams);
            this.billingClient = builder.build();
        }
    }

    public final void purchase(String skuId) {
        connect();
        BillingClient client = this.billingClient;
        if (client != null) {
            // A new connection is started on every purchase call, and the actual work runs only
            // after setup reports back.
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {

                }

                @Override
                public void onBillingSetupFinished(int responseCode) {
                    // Code 0 means setup succeeded; any other code abandons the purchase without
                    // notifying anyone.
                    if (responseCode == 0) {
                        List<String> skuList = new ArrayList<>();
                        skuList.add(skuId);
                        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                        builder.setSkusList(skuList);
                        // Only one-time in-app products are looked up, not subscriptions.
                        builder.setType("inapp");
                        SkuDetailsParams params = builder.build();
                        BillingClient billingClient = BillingManager.this.billingClient;
                        if (billingClient != null) {
                            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                                @Override
                                public final void onSkuDetailsResponse(int code, List<SkuDetails> list) {
                                    // An empty details list, for example for an unknown SKU,
                                    // launches no flow.
                                    if (CollectionsKt.any((Iterable) list)) {
                                        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                                        // Only one SKU was requested, so the first detail entry is
                                        // the product to buy.
                                        builder.setSkuDetails(list.get(0));
                                        BillingFlowParams flowParams = builder.build();
                                        BillingClient activeClient = BillingManager.this.billingClient;
                                        if (activeClient != null) {
                                            // The launch result code is boxed and dropped; the
                                            // purchase outcome arrives through the purchase
                                            // listener instead.
                                            Integer.valueOf(activeClient.launchBillingFlow(BillingManager.this.context, flowParams));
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
        // Defaults to false, so a never-queried SKU counts as not purchased; with query set, this
        // call still returns the old cached value and the refresh affects only later calls.
        boolean isPurchased = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(skuId, false);
        if (query) {
            // Mask 2 makes the helper pass a null callback.
            BillingManager.queryPurchase$default(this, skuId, null, 2, null);
        }
        return isPurchased;
    }

    /**
     * Default-argument helper: when bit 2 of mask is set, the callback is replaced by null.
     */
    public static void queryPurchase$default(BillingManager billingManager, String str, Function1 callback, int mask, Object ignored) {
        billingManager.queryPurchase(str, (mask & 2) != 0 ? null : callback);
    }

    public final void queryPurchase(String skuId, Function1<? super Boolean, Unit> callback) {
        connect();
        BillingClient client = this.billingClient;
        if (client != null) {
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped connection reports false without touching the cached flag.
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }

                @Override
                public void onBillingSetupFinished(int responseCode) {
                    boolean purchased = false;
                    if (responseCode == 0) {
                        // Refers to the outer billingClient field, since the listener declares no
                        // field of that name.
                        BillingClient activeClient = billingClient;
                        // A null result or a null purchase list leaves purchased false.
                        Purchase.PurchasesResult purchaseResult = activeClient != null ? activeClient.queryPurchases("inapp") : null;
                        if (purchaseResult != null) {
                            Iterable purchases = purchaseResult.getPurchasesList();
                            if (purchases != null) {
                                Collection matching = new ArrayList();
                                for (Object element : purchases) {
                                    Purchase it = (Purchase) element;
                                    // Matches only on exact SKU equality; for example, owned SKUs
                                    // [a, b] with skuId b give one match, so purchased becomes
                                    // true.
                                    if (Intrinsics.areEqual((Object) it.getSku(), (Object) skuId)) {
                                        matching.add(element);
                                    }
                                }
                                purchased = CollectionsKt.any(matching);
                            }
                        }
                        // Only a successful setup writes the cache, so failures keep the
                        // previously stored value.
                        PreferenceManager.getDefaultSharedPreferences(BillingManager.this.context).edit().putBoolean(skuId, purchased).apply();
                        if (callback != null) {
                            callback.invoke(purchased);
                            return;
                        }
                        return;
                    } else if (callback != null) {
                        callback.invoke(false);
                        return;
                    } else {
                        return;
                    }
                }
            });
        }
    }

    public final String getSkuId(String skuId) {
        return skuId;
    }
}
