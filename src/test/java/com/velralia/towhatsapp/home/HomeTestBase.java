/*
 * Shared helpers for the HomeActivity tests. Each helper that acts on the app drains the main
 * looper before returning, so work the app posted has run by the time a test checks results.
 */
package com.velralia.towhatsapp.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts HomeActivity as Android does and reads what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {

    static HomeActivity start() {
        // setup runs the activity through create, start, resume and becoming visible. The idle
        // that follows runs whatever startup posted to the main thread.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks, then runs what the click posted: ButterKnife takes no further click until then.
     */
    static void click(View view) {
        // Fires the listener at once; the idle then runs the posted work before the next click.
        view.performClick();
        idle();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registers only package info with the shadow package manager, so lookups of this package
        // name find it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void sim(String country) {
        // Sets the SIM country that the app reads to choose a default code and to read national
        // numbers.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
    }

    static String snackbar(HomeActivity activity) {
        // Idles first so that a snackbar posted for showing is attached before it is looked up.
        // The method returns null when none is shown.
        idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
