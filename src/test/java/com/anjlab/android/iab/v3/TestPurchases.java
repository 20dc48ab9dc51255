package com.anjlab.android.iab.v3;

import android.content.Context;

/**
 * Tests only: records a product as bought in the billing library's own cache, where it keeps
 * what Google Play reported.
 */
public class TestPurchases {

    public static void buy(Context context, String productId) {
        new BillingCache(context, ".products.cache.v2_6")
                .put(productId, "{\"productId\":\"" + productId + "\"}", "");
    }
}
