/*
 * Checks that the second model button on the splash stores model 1 under "model" in "app_data",
 * starts MainActivity and finishes the splash.
 */
package com.bravevel.hbeqchart_application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.bravevel.hbeqchart_application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void secondModelButtonStoresModelOneAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_model_2).performClick();
        // -1 as the default makes a missing key fail the test rather than match.
        assertEquals(1, splash.getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("model", -1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
