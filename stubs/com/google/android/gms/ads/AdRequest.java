/*
 * Stand-in for AdMob's AdRequest (com.google.android.gms:play-services-ads), which no registry
 * here serves: a request that the AdView stand-in takes.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
