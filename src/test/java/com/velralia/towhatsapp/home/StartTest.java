/*
 * Checks the country code HomeActivity selects on start, both with no SIM country and with a US
 * SIM, and that the splash image is hidden once main-looper time moves on.
 */
package com.velralia.towhatsapp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.velralia.towhatsapp.R;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends HomeTestBase {

    @Test
    public void startSelectsTheDefaultCodeAndFadesTheSplash() {
        HomeActivity activity = start();

        assertEquals("+ 966", activity.countryCode.getSelectedItem());
        // Advances the paused main looper's clock by five seconds, running the splash's delayed
        // hiding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.splash_image).getVisibility());
    }

    @Test
    public void startWithAUsSimSelectsPlusOne() {
        sim("us");

        assertEquals("+ 1", start().countryCode.getSelectedItem());
    }
}
