/*
 * Stand-in for AdMob's AdView (com.google.android.gms:play-services-ads), which no registry here
 * serves. It takes its place in the layout; with no ad server here, loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
