/*
 * Stand-in for AdMob's MobileAds (com.google.android.gms:play-services-ads), which no registry
 * here serves. There is no ad server to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
